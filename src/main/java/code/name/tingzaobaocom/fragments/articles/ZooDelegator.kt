package code.name.tingzaobaocom.fragments.articles

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import widgets.RichTextState

/** Loads the inline images of a RichTextView into their spans. */
object ZooDelegator {
    /**
     * Loads [url] for [span], [width] wide; the height follows the image unless [height] is
     * positive. The span keeps its placeholder when the load fails.
     */
    fun getInstance(context: Context, url: String, span: RichTextState, width: Int, height: Int) {
        Glide.with(context).load(url).into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                val h = if (height > 0) height
                else if (resource.intrinsicWidth > 0) width * resource.intrinsicHeight / resource.intrinsicWidth
                else width / 2
                resource.setBounds(0, 0, width, h)
                span.drawable = resource
                span.view.text = span.view.text
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }
}
