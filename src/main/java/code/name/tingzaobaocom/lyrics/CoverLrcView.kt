package code.name.tingzaobaocom.lyrics

import android.content.Context
import android.util.AttributeSet
import android.view.View

/** The article text drawn over the cover. */
class CoverLrcView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var lyricText: String? = null
}
