/*
 * Animates the crop view's zoom by reposting itself once per frame until 200 ms have passed. The
 * weak reference lets the view be collected during the animation, and a collected view ends the
 * loop.
 */
package zoom

import android.os.SystemClock
import com.yalantis.ucrop.view.GestureCropImageView
import java.lang.ref.WeakReference

/** Zooms [view] from [oldScale] by [deltaScale] about (x, y) over 200 ms, one step a frame. */
class ZoomScrollTask(
    view: GestureCropImageView,
    private val oldScale: Float,
    private val deltaScale: Float,
    private val x: Float,
    private val y: Float
) : Runnable {
    private val view = WeakReference(view)
    private val start = SystemClock.uptimeMillis()

    override fun run() {
        val view = view.get() ?: return
        // At 100 ms the fraction is 0.5, so the scale is oldScale plus half of deltaScale. The
        // minOf cap makes the last step land exactly on the target scale.
        val fraction = minOf(1f, (SystemClock.uptimeMillis() - start) / DURATION)
        view.zoomInImage(oldScale + deltaScale * fraction, x, y)
        if (fraction < 1f) view.post(this)
    }

    private companion object {
        const val DURATION = 200f
    }
}
