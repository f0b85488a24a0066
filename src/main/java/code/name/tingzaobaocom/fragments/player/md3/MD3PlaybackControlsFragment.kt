/*
 * Wires the two control buttons to PlaybackClickListeners that carry this fragment and an action
 * number, and picks the play/pause icon from MusicPlayerRemote.isPlaying.
 */
package code.name.tingzaobaocom.fragments.player.md3

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import app.ui.listeners.PlaybackClickListener
import code.name.tingzaobaocom.R
import code.name.tingzaobaocom.helper.MusicPlayerRemote

/** The player's controls: play/pause (PlaybackClickListener action 0) and the article text (1). */
class MD3PlaybackControlsFragment : Fragment(R.layout.fragment_playback_controls) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.requireViewById<View>(R.id.playPauseButton).setOnClickListener(PlaybackClickListener(this, 0))
        view.requireViewById<View>(R.id.articleTextButton).setOnClickListener(PlaybackClickListener(this, 1))
        // Sets the icon once for the present state. After this, the icon changes only when update
        // is called again.
        update()
    }

    fun update() {
        // view is null outside the view lifecycle, so the call then does nothing. The pause icon
        // shows while playing, and the play arrow otherwise.
        view?.findViewById<ImageButton>(R.id.playPauseButton)
            ?.setImageResource(if (MusicPlayerRemote.isPlaying) R.drawable.ic_pause else R.drawable.ic_play_arrow)
    }
}
