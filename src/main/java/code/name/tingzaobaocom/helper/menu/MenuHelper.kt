/*
 * Handles the add-to-playlist menu item by opening CreatePlaylistDialog with the given articles.
 */
package code.name.tingzaobaocom.helper.menu

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import code.name.tingzaobaocom.R
import code.name.tingzaobaocom.dialogs.CreatePlaylistDialog
import code.name.tingzaobaocom.model.Song

/** The menu actions that act on a list of articles. */
object MenuHelper {
    @JvmStatic
    fun handleMenuClick(activity: FragmentActivity, songs: List<Song>, itemId: Int): Boolean {
        // Any other item id returns false so the caller can handle it.
        if (itemId != R.id.action_add_to_playlist) return false
        // Copies the songs into an ArrayList, because the bundle stores a parcelable ArrayList
        // that the dialog reads under EXTRA_SONGS.
        CreatePlaylistDialog().apply { arguments = Bundle().apply { putParcelableArrayList(CreatePlaylistDialog.EXTRA_SONGS, ArrayList(songs)) } }
            .show(activity.supportFragmentManager, "ADD_PLAYLIST")
        return true
    }
}
