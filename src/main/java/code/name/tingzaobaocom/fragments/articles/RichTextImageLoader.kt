package code.name.tingzaobaocom.fragments.articles

import android.content.Context
import android.graphics.drawable.Drawable
import app.async.MultiCallback
import app.ui.UiActionRunnable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import widgets.InlineImageSpan

/** Loads the inline images of a RichTextView into their spans. */
object RichTextImageLoader {
    /**
     * Loads [url] for [span]; UiActionRunnable kind 4 draws it [width] wide, rounded, with the
     * height following the image. The span keeps its placeholder when the load fails.
     */
    fun load(context: Context, url: String, span: InlineImageSpan, width: Int, height: Int) {
        Glide.with(context).load(url).into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                UiActionRunnable(MultiCallback(4, span), 4, resource).run()
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }
}
