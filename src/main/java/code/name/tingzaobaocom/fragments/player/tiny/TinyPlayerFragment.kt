package code.name.tingzaobaocom.fragments.player.tiny

import android.view.View
import code.name.tingzaobaocom.fragments.base.AbsPlayerFragment
import code.name.tingzaobaocom.fragments.player.PlayerToolbarBinding

/** A now-playing style whose toolbar takes the cover colour. */
class TinyPlayerFragment : AbsPlayerFragment() {
    var binding: PlayerToolbarBinding? = null

    override fun bind(view: View?) {
        binding = view?.let { PlayerToolbarBinding(it, toolbar!!) }
    }
}
