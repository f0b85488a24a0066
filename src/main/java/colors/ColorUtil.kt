package colors

import androidx.core.graphics.ColorUtils

/** Mixes [color] into [background]; [factor] is the share the background keeps. */
fun colorBurn(color: Int, factor: Float, background: Int): Int = ColorUtils.blendARGB(color, background, factor)

fun Int.isColorLight(): Boolean = ColorUtils.calculateLuminance(this) > 0.5
