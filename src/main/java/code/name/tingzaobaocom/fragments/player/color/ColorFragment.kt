package code.name.tingzaobaocom.fragments.player.color

import androidx.fragment.app.Fragment
import code.name.tingzaobaocom.fragments.player.PlayerToolbarBinding

/** A now-playing style whose toolbar takes the cover colour. */
class ColorFragment : Fragment() {
    var binding: PlayerToolbarBinding? = null
}
