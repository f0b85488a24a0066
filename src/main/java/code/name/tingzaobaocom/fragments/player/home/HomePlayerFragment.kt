package code.name.tingzaobaocom.fragments.player.home

import code.name.tingzaobaocom.fragments.base.AbsPlayerFragment

/** A now-playing style: the shared player layout. */
class HomePlayerFragment : AbsPlayerFragment()
