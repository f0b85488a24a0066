package code.name.tingzaobaocom.fragments.player.blur

import code.name.tingzaobaocom.fragments.base.AbsPlayerFragment

/** A now-playing style: the shared player layout. */
class BlurPlayerFragment : AbsPlayerFragment()
