package code.name.tingzaobaocom.fragments.player.card

import code.name.tingzaobaocom.fragments.base.AbsPlayerFragment

/** A now-playing style: the shared player layout. */
class CardFragment : AbsPlayerFragment()
