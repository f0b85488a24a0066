package extensions

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.button.MaterialButton
import colors.isColorLight
import common.ViewUtil

/** Navigation and colour helpers for fragments. */
object NavHelper {
    @JvmStatic
    fun findNavController(fragment: Fragment): NavController = NavHostFragment.findNavController(fragment)

    @JvmStatic
    fun primaryColor(fragment: Fragment): Int = ViewUtil.themeColor(fragment.requireContext())

    /** Gives the button the accent colour as background and icon tint. */
    @JvmStatic
    fun styleButton(button: MaterialButton) {
        val accent = android.content.res.ColorStateList.valueOf(ViewUtil.resolveAccentColor(button.context))
        button.backgroundTintList = accent.withAlpha(60)
        button.iconTint = accent
        button.setTextColor(accent)
    }

    /** The surface colour behind the fragment's view, where player backgrounds fade to. */
    @JvmStatic
    fun resolveColor(fragment: Fragment): Int =
        com.google.android.material.color.MaterialColors.getColor(fragment.requireView(), com.google.android.material.R.attr.colorSurface)

    @JvmStatic
    fun isColorLight(color: Int): Boolean = color.isColorLight()

    @JvmStatic
    fun surfaceColor(fragment: Fragment): Int = fragment.surfaceColor()

    /** [color] with its alpha set to [alpha] (0 to 1). */
    @JvmStatic
    fun withAlpha(color: Int, alpha: Float): Int = androidx.core.graphics.ColorUtils.setAlphaComponent(color, (255 * alpha).toInt())
}
