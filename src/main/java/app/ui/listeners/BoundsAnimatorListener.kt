/*
 * Moves a bitmap drawable vertically to follow an animated integer offset, keeping the navigation
 * view's left and right edges and its height. Both kind branches compute identical bounds.
 */
package app.ui.listeners

import android.animation.ValueAnimator
import android.graphics.drawable.BitmapDrawable
import com.google.android.material.navigation.NavigationBarView

class BoundsAnimatorListener(val drawable: BitmapDrawable, val view: NavigationBarView, val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        if (kind == 0) {
            val value = animation.animatedValue as Int
            // Example: an animated value of 40 with a view height of 56 gives a top of 40 and a
            // bottom of 96. The animated value must be an Int, or the cast fails.
            drawable.setBounds(view.left, value, view.right, value + view.height)
        } else {
            val value = animation.animatedValue as Int
            drawable.setBounds(view.left, value, view.right, value + view.height)
        }
    }
}
