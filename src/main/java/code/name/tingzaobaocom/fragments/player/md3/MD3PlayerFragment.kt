package code.name.tingzaobaocom.fragments.player.md3

import code.name.tingzaobaocom.fragments.base.AbsPlayerFragment

/** A now-playing style: the shared player layout. */
class MD3PlayerFragment : AbsPlayerFragment()
