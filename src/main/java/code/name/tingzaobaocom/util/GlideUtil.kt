package code.name.tingzaobaocom.util

import android.app.Activity
import android.graphics.drawable.Drawable
import androidx.appcompat.widget.Toolbar
import code.name.tingzaobaocom.R
import com.bumptech.glide.RequestBuilder

object GlideUtil {
    /** Tints the toolbar's overflow icon with the given colour before the menu shows. */
    @JvmStatic
    fun prepareToolbarMenu(color: Int, activity: Activity, toolbar: Toolbar) {
        toolbar.overflowIcon?.mutate()?.setTint(color)
    }

    /** A playlist's preview image, with the playlist icon while it loads or when it fails. */
    @JvmStatic
    fun playlistOptions(request: RequestBuilder<Drawable>): RequestBuilder<Drawable> =
        request.placeholder(R.drawable.ic_playlist_play).error(R.drawable.ic_playlist_play)
}
