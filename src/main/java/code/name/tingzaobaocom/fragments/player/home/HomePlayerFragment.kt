package code.name.tingzaobaocom.fragments.player.home

import androidx.fragment.app.Fragment

/** A now-playing style. */
class HomePlayerFragment : Fragment()
