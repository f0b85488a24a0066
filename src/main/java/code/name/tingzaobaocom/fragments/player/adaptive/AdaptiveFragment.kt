package code.name.tingzaobaocom.fragments.player.adaptive

import code.name.tingzaobaocom.fragments.base.AbsPlayerFragment

/** A now-playing style: the shared player layout. */
class AdaptiveFragment : AbsPlayerFragment()
