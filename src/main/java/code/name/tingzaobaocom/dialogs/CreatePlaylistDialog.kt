package code.name.tingzaobaocom.dialogs

import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import code.name.tingzaobaocom.R
import code.name.tingzaobaocom.fragments.LibraryViewModel
import code.name.tingzaobaocom.model.OnlineArticle
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Opened from Home's menu (no articles) and from "add to playlist" ([EXTRA_SONGS]): the articles
 * go into the playlist of the name typed, which is created when it does not exist yet.
 */
class CreatePlaylistDialog : DialogFragment() {
    private val libraryViewModel: LibraryViewModel by activityViewModels()
    lateinit var nameView: EditText

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val songs = arguments?.getParcelableArrayList<OnlineArticle>(EXTRA_SONGS).orEmpty()
        nameView = EditText(requireContext()).apply { setHint(R.string.playlist_name_empty) }
        return MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.action_new_playlist)
            .setView(nameView)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(R.string.create_action) { _, _ ->
                val name = nameView.text.toString().trim()
                if (name.isNotEmpty()) libraryViewModel.addToPlaylist(name, songs)
            }
            .create()
    }

    companion object {
        const val EXTRA_SONGS = "extra_songs"
    }
}
