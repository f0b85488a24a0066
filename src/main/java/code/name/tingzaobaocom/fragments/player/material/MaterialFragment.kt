/*
 * Keeps the style's root view in a binding and hands each new colour's value to the base
 * animateBackground.
 */
package code.name.tingzaobaocom.fragments.player.material

import android.view.View
import app.color.ColorValue
import code.name.tingzaobaocom.fragments.base.AbsPlayerFragment
import code.name.tingzaobaocom.fragments.player.PlayerViewBinding

/** A now-playing style; the colour animation (AnimationUpdateListener kind 5) paints its background. */
class MaterialFragment : AbsPlayerFragment() {
    var binding: PlayerViewBinding? = null

    override fun bind(view: View?) {
        // A null view clears the binding rather than keeping an old root.
        binding = view?.let { PlayerViewBinding(it) }
    }

    override fun onColorChanged(color: ColorValue) = animateBackground(color.value, 5)
}
