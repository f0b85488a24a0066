/*
 * Runs one UI or concurrency step chosen by an integer kind, casting target and payload to
 * whatever types that kind's branch expects. Callers must pair each kind with matching objects; a
 * mismatch fails with ClassCastException inside run. Kinds 0 and 9 wrap another Runnable and
 * always perform their follow-up step (advancing a queue or releasing a permit), even when the
 * wrapped code throws. Any kind outside 0 to 12 is handled as a share-progress update.
 */
package app.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.Toast
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.core.util.Consumer
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import app.async.MultiCallback
import app.color.ColorValue
import app.share.ShareCounter
import app.ui.misc.ActionHolder
import app.ui.misc.ArticleFadeRunnable
import app.ui.misc.RunnableWrapper
import code.name.tingzaobaocom.fragments.articles.ArticleDetailsFragment
import code.name.tingzaobaocom.fragments.base.AbsPlayerFragment
import code.name.tingzaobaocom.fragments.player.color.ColorFragment
import code.name.tingzaobaocom.fragments.player.tiny.TinyPlayerFragment
import code.name.tingzaobaocom.fragments.songs.SongsFragment
import code.name.tingzaobaocom.lyrics.CoverLrcView
import code.name.tingzaobaocom.lyrics.LrcView
import code.name.tingzaobaocom.util.GlideUtil
import java.io.File
import java.util.concurrent.Semaphore
import widgets.InlineImageSpan

/**
 * Immutable triple. Only kind decides the branch, and target and payload carry different meanings
 * in each branch.
 */
class UiActionRunnable(
    val target: Any?,
    val kind: Int,
    val payload: Any?
) : Runnable {

    /**
     * Builds kind 1, so the view scales back to full size before the action runs.
     */
    constructor(view: View, action: Function0<*>) : this(
        kind = 1,
        target = view,
        payload = action
    )

    /**
     * The arguments cross over: the action becomes target and the semaphore becomes payload, as
     * kind 9 expects.
     */
    constructor(semaphore: Semaphore, action: Runnable) : this(
        kind = 9,
        target = action,
        payload = semaphore
    )

    override fun run() {
        // 按 kind 选择要执行的动作
        when (kind) {
            0 -> {
                val command = target as Runnable
                val queue = payload as CommandQueue
                // runNext is called whether or not command throws, and any exception still
                // propagates after it.
                try {
                    command.run()
                } finally {
                    queue.runNext()
                }
            }
            1 -> {
                target as View
                val action = payload as Function0<*>
                // The action runs only from the end action, after the 100 ms scale back to 1.0 on
                // a hardware layer has finished.
                target.animate()
                    .scaleX(1.0f)
                    .scaleY(1.0f)
                    .setDuration(100L)
                    .withLayer()
                    .withEndAction { action() }
                    .start()
            }
            2 -> {
                target as NestedScrollView
                val fragment = payload as ArticleDetailsFragment
                // The view slides back to translationX 0 and fades in over 350 ms with
                // deceleration, then hands off to ArticleFadeRunnable in mode 0.
                target.animate()
                    .translationX(0.0f)
                    .alpha(1.0f)
                    .setDuration(350L)
                    .setInterpolator(DecelerateInterpolator())
                    .withLayer()
                    .withEndAction(ArticleFadeRunnable(fragment, 0))
                    .start()
            }
            3 -> {
                target as ColorValue
                // The fragment is reached through the holder's owner, not passed directly.
                val fragment = (payload as ActionHolder).owner as AbsPlayerFragment
                fragment.onColorChanged(target)
            }
            4 -> { // 图片加载 + 视图渲染
                // payload 是要绘制的图片 Drawable
                // target 是 MultiCallback，其 `target` 字段持有 InlineImageSpan
                val image = payload as Drawable
                target as MultiCallback
                val imageSpan = target.target as InlineImageSpan
                val holder = imageSpan.view
                try {
                    val width = image.intrinsicWidth
                    val height = image.intrinsicHeight
                    // Keeps the image's aspect ratio at the span width. For example, span width
                    // 600 and an image of 300x200 give 600 / 300 * 200 = 400. An image without a
                    // known intrinsic size falls back to half the width, which is 300 here.
                    val scaledHeight = if (width > 0 && height > 0) {
                        (imageSpan.width / width.toFloat() * height).toInt()
                    } else {
                        imageSpan.width / 2
                    }
                    // A scaled height that rounds down to 0, such as width 600 with a 2000x1
                    // image, makes createBitmap throw, and the catch below handles it.
                    val bitmap = Bitmap.createBitmap(
                        imageSpan.width,
                        scaledHeight,
                        Bitmap.Config.ARGB_8888
                    )
                    val canvas = Canvas(bitmap)
                    image.setBounds(0, 0, imageSpan.width, scaledHeight)
                    image.draw(canvas)

                    val roundedDrawable = RoundedBitmapDrawableFactory.create(holder.resources, bitmap)
                    // The radius is in pixels of the bitmap, not dp.
                    roundedDrawable.cornerRadius = 30f
                    roundedDrawable.setBounds(0, 0, imageSpan.width, scaledHeight)

                    imageSpan.drawable = roundedDrawable
                    // Reassigning the same text makes the view render again, so the span's new
                    // rounded drawable becomes visible.
                    holder.text = holder.text
                } catch (ex: Exception) {
                    Log.e("RichTextView", "图片加载失败", ex)
                    // On any failure, a RunnableWrapper of kind 3 with the same callback is posted
                    // to the view.
                    holder.post(RunnableWrapper(3, target))
                }
            }
            5 -> {
                (target as Consumer<Typeface>).accept(payload as Typeface)
            }
            6 -> { // 更新标题栏颜色
                target as ColorFragment
                val color = payload as ColorValue
                val toolbarBg = color.value
                // binding is force-unwrapped, so the fragment's view must still exist when this
                // runs.
                GlideUtil.prepareToolbarMenu(toolbarBg, target.requireActivity(), target.binding!!.toolbar)
            }
            7 -> {
                Toast.makeText(
                    target as FragmentActivity,
                    payload as String,
                    Toast.LENGTH_SHORT
                ).show()
            }
            // Same toolbar tinting as kind 6, applied to the tiny player's toolbar.
            8 -> { // 更新微型播放器着色
                // target: TinyPlayerFragment, payload: ColorValue
                val fragment = target as TinyPlayerFragment
                val resolvedColor = payload as ColorValue
                val tintColor = resolvedColor.value
                GlideUtil.prepareToolbarMenu(
                    tintColor,
                    fragment.requireActivity(),
                    fragment.binding!!.toolbar
                )
            }
            9 -> {
                target as Runnable
                val semaphore = payload as Semaphore
                // The permit is released in finally, so a thread blocked in acquire is woken even
                // if the action throws.
                try {
                    target.run()
                } finally {
                    semaphore.release()
                }
            }
            10 -> {
                (target as SongsFragment).recyclerView().getLayoutManager()?.onRestoreInstanceState(payload as Parcelable)
            }
            11 -> {
                val view = target as CoverLrcView
                view.lyricText = payload as String
                // Setting the field alone does not repaint, so invalidate schedules a redraw with
                // the new lyric.
                view.invalidate()
            }
            12 -> {
                LrcView.load(target as LrcView, payload as File)
            }
            else -> {
                // 分享进度：Uri 为 null 计为失败，并刷新 Toast 文案
                val counter = target as ShareCounter
                // Each call counts one finished item. With 3 items, 2 successes and 1 failure, the
                // text becomes " " + succeededFormat(2, 3) + " " + failedFormat(1). The failed
                // part is added only once a failure exists.
                if (payload as Uri? == null) {
                    counter.failed++
                } else {
                    counter.succeeded++
                }
                val sb = StringBuilder()
                sb.append(" ")
                sb.append(
                    String.format(
                        counter.succeededFormat,
                        counter.succeeded,
                        counter.items.size
                    )
                )
                val finalMsg = if (counter.failed > 0) {
                    sb.append(" ")
                    sb.append(String.format(counter.failedFormat, counter.failed))
                    sb.toString()
                } else {
                    sb.toString()
                }
                // The same Toast instance is reused and its text replaced, so repeated updates
                // change one toast instead of stacking new ones.
                counter.toast.setText(finalMsg)
                counter.toast.show()
            }
        }
    }
}
