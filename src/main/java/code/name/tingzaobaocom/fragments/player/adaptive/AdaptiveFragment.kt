package code.name.tingzaobaocom.fragments.player.adaptive

import androidx.fragment.app.Fragment

/** A now-playing style. */
class AdaptiveFragment : Fragment()
