package code.name.tingzaobaocom.fragments.player.flat

import androidx.fragment.app.Fragment
import code.name.tingzaobaocom.fragments.player.PlayerViewBinding

/** A now-playing style; the colour animation paints its background. */
class FlatPlayerFragment : Fragment() {
    var binding: PlayerViewBinding? = null
}
