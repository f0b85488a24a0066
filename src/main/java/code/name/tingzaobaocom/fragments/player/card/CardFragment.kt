package code.name.tingzaobaocom.fragments.player.card

import androidx.fragment.app.Fragment

/** A now-playing style. */
class CardFragment : Fragment()
