package extensions

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.google.android.material.R
import com.google.android.material.color.MaterialColors

/** The theme's surface colour. */
fun Fragment.surfaceColor(): Int = MaterialColors.getColor(requireContext(), R.attr.colorSurface, Color.WHITE)

/** The theme's colour behind buttons. */
fun buttonBackgroundColor(context: Context?): Int =
    MaterialColors.getColor(requireNotNull(context), R.attr.colorSurfaceVariant, Color.LTGRAY)

/** Dark text on a light background, white on a dark one. */
fun textColorForBackground(context: Context?, isLight: Boolean): Int = if (isLight) 0xDE000000.toInt() else Color.WHITE

/** Fades the view in or out. */
fun View.animateVisibility(visible: Boolean) {
    if (visible) {
        alpha = 0f
        isVisible = true
        animate().alpha(1f).start()
    } else {
        animate().alpha(0f).withEndAction { isVisible = false }.start()
    }
}
