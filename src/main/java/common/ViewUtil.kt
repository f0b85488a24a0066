package common

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import com.google.android.material.color.MaterialColors
import viewlookup.ViewLookup

/** View lookups and theme colours for views and screens. */
object ViewUtil {
    @JvmStatic
    fun findChildViewById(rootView: View, id: Int): View? = ViewLookup.findChildViewById(rootView, id)

    /** The theme's accent (secondary) colour. */
    @JvmStatic
    fun resolveAccentColor(context: Context): Int =
        MaterialColors.getColor(context, com.google.android.material.R.attr.colorSecondary, 0xFF607D8B.toInt())

    /** The theme's primary colour. */
    @JvmStatic
    fun themeColor(context: Context): Int =
        MaterialColors.getColor(context, androidx.appcompat.R.attr.colorPrimary, 0xFF1976D2.toInt())

    /** A tinted copy of [drawable]; null stays null. */
    @JvmStatic
    fun createTintedDrawable(drawable: Drawable?, color: Int): Drawable? = drawable?.mutate()?.apply { setTint(color) }
}
