package code.name.tingzaobaocom.adapter.playlist;

import android.content.res.TypedArray;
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

/**
 * Multi-select list of PlaylistWithSongs rows. Each row's id is its playlistId, so ids must stay
 * unique per playlist.
 */
public final class PlaylistAdapter extends MultiSelectAdapter implements PopupTextProvider {

    public final FragmentActivity activity;

    public List dataSet;

    public final int itemLayoutRes;

    public final PlaylistsFragment fragment;

    public PlaylistAdapter(FragmentActivity fragmentActivity, List list, PlaylistsFragment playlistsFragment) {
        super(fragmentActivity, 2131689494);
        this.activity = fragmentActivity;
        this.dataSet = list;
        this.itemLayoutRes = 2131558579;
        this.fragment = playlistsFragment;
        setHasStableIds(true);
    }

    @Override
    public final FragmentActivity getActivity() {
        return this.activity;
    }

    @Override
    public final Object getItem(int i) {
        return (PlaylistWithSongs) this.dataSet.get(i);
    }

    @Override
    public final void handleMenuAction(MenuItem menuItem, ArrayList arrayList) {
        if (menuItem.getItemId() == R.id.action_delete_playlist) {
            DeletePlaylistDialog.create(arrayList).show(this.activity.getSupportFragmentManager(), "DELETE_PLAYLIST");
            return;
        }
        ArrayList songs = new ArrayList();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            // Songs from every selected playlist are joined in iteration order. A song that
            // appears in several playlists is kept once per playlist.
            songs.addAll(CollectionUtils.toSongs((List) ((PlaylistWithSongs) it.next()).songs));
        }
        MenuHelper.handleMenuClick(this.activity, songs, menuItem.getItemId());
    }

    /**
     * The new playlist goes at the end of the list, and dataSet is replaced by the resulting list
     * before the refresh.
     */
    public final void addReadingHistoryItem(PlaylistWithSongs playlistWithSongs) {
        ArrayList list = new ArrayList(this.dataSet);
        CollectionsKt.removeAll(list, PlaylistAdapter$addReadingHistoryItem$1.INSTANCE);
        list.add(playlistWithSongs);
        this.dataSet = list;
        notifyDataSetChanged();
    }

    /**
     * The section label follows the saved sort order: song count for the count orders, playlist
     * name for the name orders. Any other order returns "" without going through getSectionName.
     */
    @Override
    public final String getPopupText(int i) {
        String sortOrder = AppPreferencesHolder.getPlaylistSortOrder();
        String sectionName;
        switch (sortOrder) {
            case "playlist_song_count DESC":
                sectionName = String.valueOf(((List) ((PlaylistWithSongs) this.dataSet.get(i)).songs).size());
                break;
            case "name":
                sectionName = ((PlaylistWithSongs) this.dataSet.get(i)).playlistEntity.playlistName;
                break;
            case "playlist_song_count":
                sectionName = String.valueOf(((List) ((PlaylistWithSongs) this.dataSet.get(i)).songs).size());
                break;
            case "name DESC":
                sectionName = ((PlaylistWithSongs) this.dataSet.get(i)).playlistEntity.playlistName;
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
    public final long getItemId(int i) {
        return ((PlaylistWithSongs) this.dataSet.get(i)).playlistEntity.playlistId;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        PlaylistViewHolder playlistViewHolder = (PlaylistViewHolder) viewHolder;
        PlaylistWithSongs playlistWithSongs = (PlaylistWithSongs) this.dataSet.get(i);
        // A checked playlist is drawn activated and its menu is hidden (GONE). Otherwise the menu
        // is VISIBLE.
        boolean contains = this.checkedItems.contains(playlistWithSongs);
        View itemView = playlistViewHolder.itemView;
        itemView.setActivated(contains);
        TextView textView = playlistViewHolder.title;
        if (textView != null) {
            String str = playlistWithSongs.playlistEntity.playlistName;
            // An empty name is shown as "-" so the title is never blank.
            if (str.length() == 0) {
                str = "-";
            }
            textView.setText(str);
        }
        TextView textView2 = playlistViewHolder.text;
        FragmentActivity fragmentActivity = this.activity;
        if (textView2 != null) {
            TextUtil textUtil = TextUtil.INSTANCE;
            textView2.setText(TextUtil.getPlaylistInfoString(fragmentActivity, CollectionUtils.toSongs((List) playlistWithSongs.songs)));
        }
        View view = playlistViewHolder.menu;
        if (view != null) {
            view.setVisibility(this.checkedItems.contains(playlistWithSongs) ? 8 : 0);
        }
        int layoutRes = this.itemLayoutRes;
        ImageView imageView = playlistViewHolder.image;
        // itemLayoutRes is fixed in the constructor. Layouts other than 2131558579 load a preview
        // image through Glide, while this layout shows a padded, tinted icon.
        if (layoutRes != 2131558579) {
            GlideUtil.playlistOptions(Glide.with(fragmentActivity).load(new PlaylistPreview(playlistWithSongs))).into(imageView);
            return;
        }
        if (imageView != null) {
            // 8dp converted to pixels
            int padding = (int) (8.0f * fragmentActivity.getResources().getDisplayMetrics().density + 0.5f);
            imageView.setPadding(padding, padding, padding, padding);
        }
        if (imageView != null) {
            TypedArray obtainStyledAttributes = fragmentActivity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.colorControlNormal});
            // Opaque black is kept if reading the theme color throws. If the attribute is missing,
            // getColor returns 0, which is transparent.
            int color = -16777216;
            try {
                color = obtainStyledAttributes.getColor(0, 0);
            } catch (Exception unused) {
            } finally {
                obtainStyledAttributes.recycle();
            }
            Drawable drawable = fragmentActivity.getDrawable(2131231247);
            Drawable tinted = ViewUtil.createTintedDrawable(drawable, color);
            imageView.setImageDrawable(tinted);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The parent is passed for layout params only and the view is not attached, as the list
        // attaches it itself.
        View inflate = LayoutInflater.from(this.activity).inflate(this.itemLayoutRes, viewGroup, false);
        return new PlaylistViewHolder(this, inflate);
    }
}
