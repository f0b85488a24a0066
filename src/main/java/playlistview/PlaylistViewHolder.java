/*
 * Looks up a playlist row's four views by id and sets three listeners on them. Each listener reads
 * the row's position from getBindingAdapterPosition when it runs, not when the holder is built, so
 * it follows the row after it is rebound or moved. The tap and the long press both change the
 * adapter's checked selection through toggleChecked. When nothing is checked, a tap navigates with
 * the playlist's id instead.
 */
package playlistview;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.navigation.Navigation;

import code.name.tingzaobaocom.R;
import code.name.tingzaobaocom.adapter.playlist.PlaylistAdapter;
import code.name.tingzaobaocom.db.PlaylistWithSongs;
import code.name.tingzaobaocom.dialogs.DeletePlaylistDialog;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

/**
 * A playlist row: a tap opens the playlist (or checks it while a selection is open), a long press
 * checks it, and its menu button asks to delete it.
 */
public final class PlaylistViewHolder extends RecyclerView.ViewHolder {
    public final TextView title;
    public final TextView text;
    public final View menu;
    public final ImageView image;

    public PlaylistViewHolder(PlaylistAdapter adapter, View view) {
        super(view);
        title = view.findViewById(R.id.title);
        text = view.findViewById(R.id.text);
        menu = view.findViewById(R.id.menu);
        image = view.findViewById(R.id.image);
        view.setOnClickListener(v -> {
            // While any row is checked, a tap adds or removes this row from the selection instead
            // of opening it.
            if (!adapter.checkedItems.isEmpty()) {
                adapter.toggleChecked(getBindingAdapterPosition());
                return;
            }
            // getItem returns Object, so this cast expects the adapter to hold PlaylistWithSongs
            // items.
            PlaylistWithSongs playlist = (PlaylistWithSongs) adapter.getItem(getBindingAdapterPosition());
            Bundle args = new Bundle();
            args.putLong("extra_playlist_id", playlist.playlistEntity.playlistId);
            Navigation.findNavController(v).navigate(R.id.playlistDetailsFragment, args);
        });
        view.setOnLongClickListener(v -> {
            adapter.toggleChecked(getBindingAdapterPosition());
            return true;
        });
        // The dialog gets a one-item list and is shown under the tag DELETE_PLAYLIST.
        menu.setOnClickListener(v -> DeletePlaylistDialog.create(Collections.singletonList(adapter.getItem(getBindingAdapterPosition())))
                .show(adapter.activity.getSupportFragmentManager(), "DELETE_PLAYLIST"));
    }
}
