package effects

import android.graphics.drawable.Drawable

/** A drawable faded by an animator, with the fraction it was last set to. */
class AlphaHolder(val drawable: Drawable) {
    var fraction = 0f
}
