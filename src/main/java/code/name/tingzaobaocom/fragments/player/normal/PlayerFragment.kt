package code.name.tingzaobaocom.fragments.player.normal

import androidx.fragment.app.Fragment

/** A now-playing style; the colour animation paints its background. */
class PlayerFragment : Fragment() {
    var binding: app.binding.PagerItemBinding? = null
}
