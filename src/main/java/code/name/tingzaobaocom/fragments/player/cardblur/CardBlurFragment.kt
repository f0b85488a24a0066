package code.name.tingzaobaocom.fragments.player.cardblur

import code.name.tingzaobaocom.fragments.base.AbsPlayerFragment

/** A now-playing style: the shared player layout. */
class CardBlurFragment : AbsPlayerFragment()
