/*
 * Controls how Glide displays a loaded Drawable: first resources and failures return false so the
 * target handles them, while later resources get no transition on a memory-cache hit and a 300 ms
 * cross-fade from any other source.
 */
package app.glide

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.DrawableCrossFadeTransition
import com.bumptech.glide.request.transition.NoTransition
import com.bumptech.glide.request.transition.Transition

class GlideRequestListener : RequestListener<Drawable> {

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        source: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        if (isFirstResource) {
            return false
        } else {
            // Whatever transition() returns becomes this listener's result, and under Glide's
            // contract true means the resource was already set, so the target does not set it
            // again.
            val transition: Transition<Drawable>
            // Memory-cache hits get no transition; every other DataSource gets a new cross-fade.
            if (source == DataSource.MEMORY_CACHE) {
                transition = NoTransition.get()
            } else {
                transition = DrawableCrossFadeTransition(300, true)
            }
            // A target that is not a Transition.ViewAdapter throws ClassCastException here.
            return transition.transition(resource, target as Transition.ViewAdapter)
        }
    }

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean) = false
}
