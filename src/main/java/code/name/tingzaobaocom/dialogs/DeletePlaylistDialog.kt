/*
 * Confirms the deletion of the playlists handed to create. The message takes its plural form and
 * its number from the list's size. The delete button passes the dialog, kind 1 and each playlist's
 * entity to DialogClickListener, and cancel closes the dialog without a change.
 */
package code.name.tingzaobaocom.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import app.ui.misc.DialogClickListener
import code.name.tingzaobaocom.R
import code.name.tingzaobaocom.db.PlaylistWithSongs
import code.name.tingzaobaocom.fragments.LibraryViewModel
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/** Asks before the chosen playlists are deleted, their articles first (DialogClickListener kind 1). */
class DeletePlaylistDialog : DialogFragment() {
    /**
     * Kept as a Lazy object rather than a delegated property, so code holding the dialog can reach
     * the activity-scoped view model through libraryViewModel.value.
     */
    @JvmField
    val libraryViewModel: Lazy<LibraryViewModel> = activityViewModels()
    /**
     * Set only through create. Left empty, the message counts 0 and the listener gets an empty
     * list.
     */
    private var playlists: List<PlaylistWithSongs> = emptyList()

    /**
     * With two playlists, the plural form for 2 is chosen and 2 fills its placeholder.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.delete_playlist_title)
            .setMessage(resources.getQuantityString(R.plurals.delete_playlists, playlists.size, playlists.size))
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(R.string.action_delete, DialogClickListener(this, 1, playlists.map { it.playlistEntity }))
            .create()

    companion object {
        // Each element is cast to PlaylistWithSongs, so a list holding anything else fails with
        // ClassCastException before a dialog exists.
        @JvmStatic
        fun create(playlists: List<*>) = DeletePlaylistDialog().apply { this.playlists = playlists.map { it as PlaylistWithSongs } }
    }
}
