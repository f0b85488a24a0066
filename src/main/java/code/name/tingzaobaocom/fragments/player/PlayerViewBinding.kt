package code.name.tingzaobaocom.fragments.player

import android.view.View

/** The root view of a player style's layout, whose background the colour animations set. */
class PlayerViewBinding(val view: View)
