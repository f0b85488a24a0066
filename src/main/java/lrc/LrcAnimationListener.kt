package lrc

import android.animation.ValueAnimator
import code.name.tingzaobaocom.lyrics.LrcView

/** Moves [view]'s text to each animated offset (kind 1: a cover's text settling on a line). */
class LrcAnimationListener(val view: LrcView, val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        view.offset = animator.animatedValue as Float
        view.invalidate()
    }
}
