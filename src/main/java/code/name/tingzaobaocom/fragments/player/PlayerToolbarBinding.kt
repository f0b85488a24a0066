package code.name.tingzaobaocom.fragments.player

import android.view.View
import com.google.android.material.appbar.MaterialToolbar

/** A player style's root view and the toolbar the cover colours tint. */
class PlayerToolbarBinding(val root: View, val toolbar: MaterialToolbar)
