package code.name.tingzaobaocom.fragments.player.cardblur

import androidx.fragment.app.Fragment

/** A now-playing style. */
class CardBlurFragment : Fragment()
