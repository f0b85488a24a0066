package theme

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Menu
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.ColorUtils
import com.google.android.material.color.MaterialColors
import com.google.android.material.shape.MaterialShapeDrawable

/** Toolbar colours: its background, and icons that stay readable on it. */
object ToolbarColorUtil {
    /** The toolbar's own colour; the theme's surface where the toolbar has none or a see-through one. */
    @JvmStatic
    fun backgroundColor(toolbar: Toolbar): Int {
        val color = when (val background = toolbar.background) {
            is ColorDrawable -> background.color
            is MaterialShapeDrawable -> background.fillColor?.defaultColor
            else -> null
        }
        return if (color == null || Color.alpha(color) == 0) surface(toolbar.context) else color
    }

    /** Tints the menu's icons and the navigation icon dark on a light background, light on a dark one. */
    @JvmStatic
    fun tintMenu(context: Context, toolbar: Toolbar, menu: Menu, backgroundColor: Int) {
        val iconColor = if (ColorUtils.calculateLuminance(backgroundColor) > 0.5) Color.BLACK else Color.WHITE
        for (i in 0 until menu.size()) {
            menu.getItem(i).icon?.mutate()?.setTint(iconColor)
        }
        toolbar.navigationIcon?.mutate()?.setTint(iconColor)
    }

    private fun surface(context: Context) =
        MaterialColors.getColor(context, com.google.android.material.R.attr.colorSurface, Color.WHITE)
}
