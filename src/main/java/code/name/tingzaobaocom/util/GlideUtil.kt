package code.name.tingzaobaocom.util

import android.app.Activity
import androidx.appcompat.widget.Toolbar

object GlideUtil {
    /** Tints the toolbar's overflow icon with the given colour before the menu shows. */
    @JvmStatic
    fun prepareToolbarMenu(color: Int, activity: Activity, toolbar: Toolbar) {
        toolbar.overflowIcon?.mutate()?.setTint(color)
    }
}
