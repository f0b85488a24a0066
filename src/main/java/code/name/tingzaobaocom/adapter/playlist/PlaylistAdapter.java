/*
 * Shows playlists with their songs in a RecyclerView. Multi-selection and selection menus come
 * from MultiSelectAdapter, and fast-scroll section labels come through PopupTextProvider. Each row
 * binds the playlist name, a song summary, an icon and its checked state from the inherited
 * checkedItems. Stable ids come from each playlist's id, so rows keep their identity across
 * notifyDataSetChanged. A menu action on a selection either opens a delete dialog for the selected
 * playlists or merges their songs and passes them to MenuHelper.
 */
package code.name.tingzaobaocom.adapter.playlist;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import code.name.tingzaobaocom.R;
import code.name.tingzaobaocom.db.PlaylistWithSongs;
import code.name.tingzaobaocom.dialogs.DeletePlaylistDialog;
import code.name.tingzaobaocom.fragments.playlists.PlaylistsFragment;
import code.name.tingzaobaocom.helper.menu.MenuHelper;
import code.name.tingzaobaocom.util.AppPreferencesHolder;
import code.name.tingzaobaocom.util.GlideUtil;
import code.name.tingzaobaocom.util.TextUtil;

import com.bumptech.glide.Glide;

import app.playlist.PlaylistPreview;

import common.ViewUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

import me.zhanghai.android.fastscroll.PopupTextProvider;

import multiselect.MultiSelectAdapter;

import playlistview.PlaylistViewHolder;

import songutil.CollectionUtils;

public final class PlaylistAdapter extends MultiSelectAdapter implements PopupTextProvider {

    public final FragmentActivity activity;

    /**
     * Raw list of PlaylistWithSongs that addReadingHistoryItem replaces rather than edits; every
     * accessor casts its entries.
     */
    public List dataSet;

    public final int itemLayoutRes;

    public final PlaylistsFragment fragment;

    public PlaylistAdapter(FragmentActivity fragmentActivity, List list, PlaylistsFragment playlistsFragment) {
        super(fragmentActivity, R.menu.menu_playlists_selection);
        this.activity = fragmentActivity;
        this.dataSet = list;
        this.itemLayoutRes = R.layout.item_list_playlist;
        this.fragment = playlistsFragment;
        // Stable ids rely on getItemId returning playlistId, so two entries sharing a playlist id
        // would confuse RecyclerView's item tracking.
        setHasStableIds(true);
    }

    @Override
    public final FragmentActivity getActivity() {
        return this.activity;
    }

    @Override
    public final Object getItem(int position) {
        return (PlaylistWithSongs) this.dataSet.get(position);
    }

    @Override
    public final void handleMenuAction(MenuItem menuItem, ArrayList selection) {
        // Deletion is handed to a dialog that receives the whole selection; no other action runs
        // for it.
        if (menuItem.getItemId() == R.id.action_delete_playlist) {
            DeletePlaylistDialog.create(selection).show(this.activity.getSupportFragmentManager(), "DELETE_PLAYLIST");
            return;
        }
        // Other actions get one flat song list: each selected playlist's songs are converted and
        // appended in selection order, so a song in two selected playlists appears twice.
        ArrayList songs = new ArrayList();
        Iterator it = selection.iterator();
        while (it.hasNext()) {
            songs.addAll(CollectionUtils.toSongs(((PlaylistWithSongs) it.next()).songs));
        }
        MenuHelper.handleMenuClick(this.activity, songs, menuItem.getItemId());
    }

    public final void addReadingHistoryItem(PlaylistWithSongs playlistWithSongs) {
        // Works on a copy, so the list passed to the constructor is left unchanged; entries
        // matched by ReadingHistoryFilter are dropped before the new item is appended at the end.
        ArrayList list = new ArrayList(this.dataSet);
        CollectionsKt.removeAll(list, ReadingHistoryFilter.INSTANCE);
        list.add(playlistWithSongs);
        this.dataSet = list;
        // A full refresh is used because the removals and the append can shift any position.
        notifyDataSetChanged();
    }

    @Override
    public final String getPopupText(int position) {
        String sortOrder = AppPreferencesHolder.getPlaylistSortOrder();
        String sectionName;
        // Labels follow the stored sort order. Both song-count orders label by song count, so a
        // playlist of 12 songs gives "12". Both name orders label by playlist name, and any other
        // order shows no label.
        switch (sortOrder) {
            case "playlist_song_count DESC":
                sectionName = String.valueOf(((PlaylistWithSongs) this.dataSet.get(position)).songs.size());
                break;
            case "name":
                sectionName = ((PlaylistWithSongs) this.dataSet.get(position)).playlistEntity.playlistName;
                break;
            case "playlist_song_count":
                sectionName = String.valueOf(((PlaylistWithSongs) this.dataSet.get(position)).songs.size());
                break;
            case "name DESC":
                sectionName = ((PlaylistWithSongs) this.dataSet.get(position)).playlistEntity.playlistName;
                break;
            default:
                return "";
        }
        return TextUtil.getSectionName(sectionName, false);
    }

    @Override
    public final int getItemCount() {
        return this.dataSet.size();
    }

    @Override
    public final long getItemId(int position) {
        return ((PlaylistWithSongs) this.dataSet.get(position)).playlistEntity.playlistId;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PlaylistViewHolder playlistViewHolder = (PlaylistViewHolder) viewHolder;
        PlaylistWithSongs playlistWithSongs = (PlaylistWithSongs) this.dataSet.get(position);
        // Activated state mirrors membership in checkedItems, so the row's activated drawable
        // states reflect the selection.
        boolean contains = this.checkedItems.contains(playlistWithSongs);
        View itemView = playlistViewHolder.itemView;
        itemView.setActivated(contains);
        TextView title = playlistViewHolder.title;
        if (title != null) {
            String name = playlistWithSongs.playlistEntity.playlistName;
            // An empty name is shown as "-" so the title never appears blank.
            if (name.length() == 0) {
                name = "-";
            }
            title.setText(name);
        }
        TextView text = playlistViewHolder.text;
        FragmentActivity activity = this.activity;
        if (text != null) {
            text.setText(TextUtil.getPlaylistInfoString(activity, CollectionUtils.toSongs(playlistWithSongs.songs)));
        }
        View menu = playlistViewHolder.menu;
        if (menu != null) {
            // The overflow menu is hidden on selected rows.
            menu.setVisibility(this.checkedItems.contains(playlistWithSongs) ? View.GONE : View.VISIBLE);
        }
        int layoutRes = this.itemLayoutRes;
        ImageView imageView = playlistViewHolder.image;
        // itemLayoutRes is fixed in the constructor. Layouts other than item_list_playlist load a
        // preview image through Glide, while this layout shows a padded, tinted icon.
        if (layoutRes != R.layout.item_list_playlist) {
            GlideUtil.playlistOptions(Glide.with(activity).load(new PlaylistPreview(playlistWithSongs))).into(imageView);
            return;
        }
        if (imageView != null) {
            // 8dp converted to pixels
            int padding = (int) (8.0f * activity.getResources().getDisplayMetrics().density + 0.5f);
            imageView.setPadding(padding, padding, padding, padding);
        }
        if (imageView != null) {
            TypedArray attributes = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.colorControlNormal});
            // Black remains only if reading the theme attribute throws; recycle in finally
            // releases the TypedArray either way.
            int color = Color.BLACK;
            try {
                color = attributes.getColor(0, 0);
            } catch (Exception unused) {
            } finally {
                attributes.recycle();
            }
            Drawable drawable = activity.getDrawable(R.drawable.ic_playlist_play);
            // The play icon is tinted with the theme's colorControlNormal.
            Drawable tinted = ViewUtil.createTintedDrawable(drawable, color);
            imageView.setImageDrawable(tinted);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates itemLayoutRes, the same value onBindViewHolder tests when choosing between
        // Glide and the tinted icon.
        View view = LayoutInflater.from(this.activity).inflate(this.itemLayoutRes, parent, false);
        return new PlaylistViewHolder(this, view);
    }
}
