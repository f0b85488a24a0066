/*
 * Writes the current article's text into a cache file off the main thread, then posts a runnable
 * that hands that file to the LrcView. The work runs in the view's lifecycle scope, so leaving the
 * screen cancels it.
 */
package code.name.tingzaobaocom.fragments.lyrics

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.ui.UiActionRunnable
import app.ui.misc.ClickActionListener
import code.name.tingzaobaocom.R
import code.name.tingzaobaocom.helper.MusicPlayerRemote
import code.name.tingzaobaocom.lyrics.LrcView
import code.name.tingzaobaocom.lyrics.articleDetails
import com.google.android.material.appbar.MaterialToolbar
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * the current article's text, in an LrcView that loads it from a file (UiActionRunnable kind 12);
 * its back button leaves (ClickActionListener kind 8).
 */
class LyricsFragment : Fragment(R.layout.fragment_lyrics) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.requireViewById<MaterialToolbar>(R.id.toolbar).setNavigationOnClickListener(ClickActionListener(8, this))
        val lrcView = view.requireViewById<LrcView>(R.id.lyricsView)
        val file = File(requireContext().cacheDir, "article_text.txt")
        // The article is read once, before loading starts, so a change of article mid-load does
        // not change which text is written.
        val song = MusicPlayerRemote.currentSong
        viewLifecycleOwner.lifecycleScope.launch {
            // A blank text is swapped for the unavailable message before it is written.
            val text = articleDetails(song).first.ifBlank { getString(R.string.article_text_unavailable) }
            // Every visit overwrites the same file name in the cache directory.
            withContext(Dispatchers.IO) { file.writeText(text) }
            // post runs the load on the view's thread, after the write has finished.
            lrcView.post(UiActionRunnable(lrcView, 12, file))
        }
    }
}
