package code.name.tingzaobaocom.fragments.player.color

import android.view.View
import code.name.tingzaobaocom.fragments.base.AbsPlayerFragment
import code.name.tingzaobaocom.fragments.player.PlayerToolbarBinding

/** A now-playing style whose toolbar takes the cover colour. */
class ColorFragment : AbsPlayerFragment() {
    var binding: PlayerToolbarBinding? = null

    override fun bind(view: View?) {
        binding = view?.let { PlayerToolbarBinding(it, toolbar!!) }
    }
}
