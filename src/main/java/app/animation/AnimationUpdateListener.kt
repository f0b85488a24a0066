/*
 * Sends each frame's value from a ValueAnimator to one of several UI or playback objects. The
 * integer kind chosen at construction decides how target is cast and how the animated value is
 * read: as an Int for colours and progress, or as a Float for offsets and alpha. If kind does not
 * match the type of target or of the animated value, a ClassCastException is thrown on the first
 * frame. Any kind outside 0 to 8 falls through to the lyrics-view branch.
 */
package app.animation

import android.animation.ValueAnimator
import android.view.View
import app.ui.compat.AppUtils
import code.name.tingzaobaocom.activities.base.PlayerHost
import code.name.tingzaobaocom.fragments.LibraryViewModel
import code.name.tingzaobaocom.fragments.player.flat.FlatPlayerFragment
import code.name.tingzaobaocom.fragments.player.material.MaterialFragment
import code.name.tingzaobaocom.fragments.player.normal.PlayerFragment
import code.name.tingzaobaocom.lyrics.LrcView
import code.name.tingzaobaocom.views.SkeletonLoadingView
import drawables.GradientBackground
import effects.AlphaHolder
import extensions.NavHelper
import overlay.Overlay
import playback.BasePlayer

// Forwards animator updates to the target selected by kind.
class AnimationUpdateListener(val kind: Int, val target: Any?) : ValueAnimator.AnimatorUpdateListener {
    /**
     * Runs on every frame, and each branch casts target again, so nothing is cached between
     * frames.
     */
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (kind) {
            0 -> ((target as LibraryViewModel).progress.setValue(animator.getAnimatedValue() as Int))
            1 -> (target as BasePlayer).setProgress(animator.getAnimatedValue() as Float)
            2 -> {
                val skeletonLoadingView = target as SkeletonLoadingView
                val shimmerOffset = animator.getAnimatedValue() as Float?
                skeletonLoadingView.shimmerOffset = shimmerOffset!!
                skeletonLoadingView.width
                // The shader is rebuilt before invalidate so that the next draw uses the new
                // shimmer offset.
                skeletonLoadingView.updateShader()
                skeletonLoadingView.invalidate()
            }
            3 -> {
                val alphaHolder = target as AlphaHolder
                val fraction = animator.getAnimatedValue() as Float
                // Scales the fraction from 0..1 to an alpha of 0..255; for example, 0.5 gives 127
                // because toInt truncates 127.5.
                alphaHolder.drawable.setAlpha((255.0f * fraction).toInt())
                alphaHolder.fraction = fraction
            }
            4 -> {
                val flatPlayerFragment = target as FlatPlayerFragment
                // Builds a gradient from the animated colour to transparent, and a new drawable is
                // created on every frame.
                val gradientBackground = GradientBackground(intArrayOf(animator.getAnimatedValue() as Int, android.graphics.Color.TRANSPARENT))
                val fragmentFlatPlayerBinding = flatPlayerFragment.binding
                // Frames are skipped while the fragment has no binding.
                if (fragmentFlatPlayerBinding != null) {
                    fragmentFlatPlayerBinding.view?.setBackground(gradientBackground)
                }
            }
            5 -> {
                val materialFragment = target as MaterialFragment
                // Frames are ignored while the fragment is not added; when it is added, binding is
                // assumed non-null through !!.
                if (materialFragment.isAdded()) {
                    val gradientBackground = GradientBackground(intArrayOf(animator.getAnimatedValue() as Int, NavHelper.resolveColor(materialFragment)))
                    materialFragment.binding!!.view.setBackground(gradientBackground)
                }
            }
            6 -> {
                val playerFragment = target as PlayerFragment
                if (playerFragment.isAdded()) {
                    // The second gradient colour comes from NavHelper.resolveColor on the same
                    // fragment.
                    val gradientBackground = GradientBackground(intArrayOf(animator.getAnimatedValue() as Int, NavHelper.resolveColor(playerFragment)))
                    val fragmentPagerItemBinding = playerFragment.binding!!
                    (fragmentPagerItemBinding.secondView as View).setBackground(gradientBackground)
                }
            }
            7 -> {
                AppUtils.applyNavigationBarColor(target as PlayerHost, animator.getAnimatedValue() as Int)
            }
            8 -> {
                val overlay = target as Overlay
                // The Float is applied directly as the view's alpha, so the animator is expected
                // to run within 0..1.
                overlay.view.setAlpha(animator.getAnimatedValue() as Float)
            }
            else -> {
                // Reached for every kind other than 0 to 8, including negative values.
                val lrcView = target as LrcView
                val offset = animator.getAnimatedValue() as Float
                lrcView.offset = offset
                // Invalidating makes the lyrics view redraw at the new offset.
                lrcView.invalidate()
            }
        }
    }
}
