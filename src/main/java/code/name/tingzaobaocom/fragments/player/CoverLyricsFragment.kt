package code.name.tingzaobaocom.fragments.player

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.ui.UiActionRunnable
import code.name.tingzaobaocom.helper.MusicPlayerRemote
import code.name.tingzaobaocom.lyrics.CoverLrcView
import code.name.tingzaobaocom.lyrics.articleDetails
import code.name.tingzaobaocom.model.Song
import kotlinx.coroutines.launch

/** The article text over the cover: the playing article's text reaches its view through UiActionRunnable kind 11. */
class CoverLyricsFragment : Fragment() {
    private var song: Song? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        CoverLrcView(inflater.context)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = update()

    /** Shows the playing article's text once it changes; the player calls it when the service tells of a change. */
    fun update() {
        val view = view as? CoverLrcView ?: return
        val playing = MusicPlayerRemote.currentSong
        if (playing == song) return
        song = playing
        viewLifecycleOwner.lifecycleScope.launch {
            val text = articleDetails(playing).first.trim()
            if (song == playing) view.post(UiActionRunnable(view, 11, text))
        }
    }
}
