package app.ui.compat

import code.name.tingzaobaocom.activities.base.PlayerHost

object AppUtils {
    /** Colours the system navigation bar behind the player host. */
    @JvmStatic
    fun applyNavigationBarColor(host: PlayerHost, color: Int) {
        host.window.navigationBarColor = color
    }
}
