package app.glide

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import u3.f_2
import w3.a_2
import w3.c_2
import w3.d_2

class GlideRequestListener : f_2 {

    override fun d(
        resource: Any,
        target: v3.f_2?,
        source: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        val drawable = resource as Drawable
        // For the first resource it returns false without applying any transition.
        if (isFirstResource) {
            return false
        } else {
            val transition: d_2
            // Memory-cache hits use c_2.g; every other DataSource gets a new a_2(true).
            if (source == DataSource.MEMORY_CACHE) {
                transition = c_2.g
            } else {
                transition = a_2(true)
            }
            // A target that is not a v3.c_2 throws ClassCastException here.
            return transition.a(drawable, target as v3.c_2)
        }
    }

    override fun e(glideException: GlideException) {}
}
