package playback

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/** Ends the fade-in (kind 1) before playback: the player, when given, is left at full volume. */
class FadeListener(val kind: Int, val target: AudioPlayer?) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        target?.setVolume(1f)
    }
}
