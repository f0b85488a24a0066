/*
 * Lists the titles of the SongEntity rows given to create, one per line. The remove button passes
 * the dialog, kind 3 and those same rows to DialogClickListener, and cancel leaves the playlist
 * untouched.
 */
package code.name.tingzaobaocom.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import app.ui.misc.DialogClickListener
import code.name.tingzaobaocom.R
import code.name.tingzaobaocom.db.SongEntity
import code.name.tingzaobaocom.fragments.LibraryViewModel
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/** Asks before articles leave their playlist (DialogClickListener kind 3). */
class RemoveSongFromPlaylistDialog : DialogFragment() {
    @JvmField
    val libraryViewModel: Lazy<LibraryViewModel> = activityViewModels()
    /**
     * Empty unless create set it, in which case the message is empty too.
     */
    private var songs: List<SongEntity> = emptyList()

    /**
     * Rows titled A and B show as A and B on two lines.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.remove_from_playlist)
            .setMessage(songs.joinToString("\n") { it.song.title })
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(R.string.remove_action, DialogClickListener(this, 3, songs))
            .create()

    companion object {
        // Keeps the very list it is given, without copying it.
        @JvmStatic
        fun create(songs: List<SongEntity>) = RemoveSongFromPlaylistDialog().apply { this.songs = songs }
    }
}
