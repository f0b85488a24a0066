/*
 * Shows one carousel slide at a time and steps through the slides on a main-thread handler.
 * setSlideArticles swaps the list: an empty one puts the view in its loading state and halts
 * auto-play, while a non-empty one shows the first slide and starts auto-play when
 * isAutoPlayActive is set. The runnable re-posts itself every AUTO_PLAY_DELAY milliseconds.
 * startAutoPlay removes the previous chain before posting a new one, and detaching from the window
 * removes it as well.
 */
package code.name.tingzaobaocom.views

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import code.name.tingzaobaocom.R
import code.name.tingzaobaocom.model.OnlineArticle
import com.bumptech.glide.Glide

/**
 * The home carousel: one slide at a time (image, title, position), advanced by auto-play, with a
 * loading state until slides arrive. A tap hands the shown slide's article to the click listener.
 */
class HomeImageLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    var articles: List<OnlineArticle> = emptyList()
        private set
    var currentIndex = 0
        private set
    var isLoading = false
    var isAutoPlayActive = true
    val autoPlayHandler = Handler(Looper.getMainLooper())
    var autoPlayRunnable: Runnable? = null
        private set
    private var onArticleClick: ((OnlineArticle) -> Unit)? = null

    private val imageView = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    val titleView = TextView(context).apply {
        setTextColor(Color.WHITE)
        setBackgroundColor(0x80000000.toInt())
        setPadding(24, 12, 24, 12)
        maxLines = 2
    }
    val indicatorView = TextView(context).apply {
        setTextColor(Color.WHITE)
        setPadding(24, 12, 24, 12)
    }

    init {
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(titleView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        addView(indicatorView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
        setOnClickListener {
            // Taps are ignored while loading; getOrNull also guards an index past the list's end.
            if (!isLoading) articles.getOrNull(currentIndex)?.let { onArticleClick?.invoke(it) }
        }
    }

    fun setOnArticleClickListener(listener: (OnlineArticle) -> Unit) {
        onArticleClick = listener
    }

    fun showLoadingState() {
        imageView.setImageResource(R.drawable.skeleton_block)
        titleView.setText(R.string.loading)
        indicatorView.text = null
    }

    fun setSlideArticles(slides: List<OnlineArticle>) {
        articles = slides
        // With an empty list, showSlide and the runnable both return at once until slides arrive.
        if (slides.isEmpty()) {
            isLoading = true
            showLoadingState()
            stopAutoPlay()
            return
        }
        isLoading = false
        showSlide(0)
        if (isAutoPlayActive) startAutoPlay()
    }

    fun showSlide(index: Int) {
        if (articles.isEmpty()) return
        // The modulo wraps auto-play back to the start: with 3 slides, index 3 becomes 0 and the
        // indicator reads "1/3".
        currentIndex = index % articles.size
        val article = articles[currentIndex]
        titleView.text = article.title
        indicatorView.text = "${currentIndex + 1}/${articles.size}"
        Glide.with(this).load(article.imageUrl).placeholder(R.drawable.skeleton_block).into(imageView)
    }

    fun startAutoPlay() {
        stopAutoPlay()
        val runnable = object : Runnable {
            override fun run() {
                // Clearing isAutoPlayActive ends the chain here, because nothing further is
                // posted.
                if (!isAutoPlayActive || articles.isEmpty()) return
                showSlide(currentIndex + 1)
                autoPlayHandler.postDelayed(this, AUTO_PLAY_DELAY)
            }
        }
        autoPlayRunnable = runnable
        // The first step comes one delay after starting, since setSlideArticles has already shown
        // slide 0.
        autoPlayHandler.postDelayed(runnable, AUTO_PLAY_DELAY)
    }

    private fun stopAutoPlay() {
        autoPlayRunnable?.let { autoPlayHandler.removeCallbacks(it) }
    }

    override fun onDetachedFromWindow() {
        // Without this, the main-looper handler would keep posting to a detached view.
        stopAutoPlay()
        super.onDetachedFromWindow()
    }

    companion object {
        const val AUTO_PLAY_DELAY = 4000L
    }
}
