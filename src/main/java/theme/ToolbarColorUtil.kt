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
    @JvmStatic
    fun backgroundColor(toolbar: Toolbar): Int = when (val background = toolbar.background) {
        is ColorDrawable -> background.color
        is MaterialShapeDrawable -> background.fillColor?.defaultColor ?: surface(toolbar.context)
        else -> surface(toolbar.context)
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
