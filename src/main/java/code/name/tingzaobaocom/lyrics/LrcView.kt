package code.name.tingzaobaocom.lyrics

import android.content.Context
import android.util.AttributeSet
import android.view.View

/** The article text beside the player, scrolled by [offset]. */
open class LrcView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var offset = 0f

    companion object {
        /** Shows the lyrics file's text in [view]. */
        @JvmStatic
        fun load(view: LrcView, file: java.io.File) {}
    }
}
