package code.name.tingzaobaocom.util

import android.app.Activity
import android.graphics.drawable.Drawable
import androidx.appcompat.widget.Toolbar
import code.name.tingzaobaocom.R
import code.name.tingzaobaocom.model.OnlineArticle
import code.name.tingzaobaocom.model.Song
import com.bumptech.glide.RequestBuilder

object GlideUtil {
    /** Tints the toolbar's overflow icon with the given colour before the menu shows. */
    @JvmStatic
    fun prepareToolbarMenu(color: Int, activity: Activity, toolbar: Toolbar) {
        toolbar.overflowIcon?.mutate()?.setTint(color)
    }

    /** Covers show the placeholder while loading and when there is none. */
    @JvmStatic
    fun <T> applyCoverOptions(builder: RequestBuilder<T>, song: Song): RequestBuilder<T> =
        builder.placeholder(R.drawable.ic_image_placeholder).error(R.drawable.ic_image_placeholder)

    /** What a song's cover is loaded from: an article's picture URL, null when it has none. */
    @JvmStatic
    fun getSongModel(song: Song): Any? = (song as? OnlineArticle)?.imageUrl?.takeIf { it.isNotEmpty() }

    /** A playlist's preview image, with the playlist icon while it loads or when it fails. */
    @JvmStatic
    fun playlistOptions(request: RequestBuilder<Drawable>): RequestBuilder<Drawable> =
        request.placeholder(R.drawable.ic_playlist_play).error(R.drawable.ic_playlist_play)
}
