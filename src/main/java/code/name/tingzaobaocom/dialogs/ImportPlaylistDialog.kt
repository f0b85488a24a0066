/*
 * Shows a message and, on the import button, asks the activity's LibraryViewModel to import the
 * playlists. The work runs on the view model's database thread and then republishes the playlists,
 * so the dialog waits for nothing.
 */
package code.name.tingzaobaocom.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import code.name.tingzaobaocom.R
import code.name.tingzaobaocom.fragments.LibraryViewModel
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/** Opened from Home's menu: copies the device's playlists into the app's playlists. */
class ImportPlaylistDialog : DialogFragment() {
    /**
     * Shared with the activity, so the import job outlives this dialog's dismissal.
     */
    private val libraryViewModel: LibraryViewModel by activityViewModels()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.action_import_playlist)
            .setMessage(R.string.import_playlist_message)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(R.string.import_label) { _, _ -> libraryViewModel.importPlaylists() }
            .create()
}
