package code.name.tingzaobaocom.fragments.player.fit

import androidx.fragment.app.Fragment

/** A now-playing style. */
class FitFragment : Fragment()
