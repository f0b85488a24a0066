package code.name.tingzaobaocom.fragments.player.material

import androidx.fragment.app.Fragment
import code.name.tingzaobaocom.fragments.player.PlayerViewBinding

/** A now-playing style; the colour animation paints its background. */
class MaterialFragment : Fragment() {
    var binding: PlayerViewBinding? = null
}
