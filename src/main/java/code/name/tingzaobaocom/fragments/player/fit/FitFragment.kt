package code.name.tingzaobaocom.fragments.player.fit

import code.name.tingzaobaocom.fragments.base.AbsPlayerFragment

/** A now-playing style: the shared player layout. */
class FitFragment : AbsPlayerFragment()
