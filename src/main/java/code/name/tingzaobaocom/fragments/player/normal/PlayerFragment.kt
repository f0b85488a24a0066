package code.name.tingzaobaocom.fragments.player.normal

import android.view.View
import app.binding.PagerItemBinding
import app.color.ColorValue
import code.name.tingzaobaocom.fragments.base.AbsPlayerFragment

/** A now-playing style; the colour animation (AnimationUpdateListener kind 6) paints its background. */
class PlayerFragment : AbsPlayerFragment() {
    /** The LinearLayout variant (1): the root, which the animation paints, and the toolbar. */
    var binding: PagerItemBinding? = null

    override fun bind(view: View?) {
        binding = view?.let { PagerItemBinding(it, it, toolbar, null, 1) }
    }

    override fun onColorChanged(color: ColorValue) = animateBackground(color.value, 6)
}
