package drawables

import android.graphics.drawable.GradientDrawable

/** A top-to-bottom gradient through [colors], behind the player screens. */
class GradientBackground(colors: IntArray) : GradientDrawable(Orientation.TOP_BOTTOM, colors)
