package code.name.tingzaobaocom.fragments.player.blur

import androidx.fragment.app.Fragment

/** A now-playing style. */
class BlurPlayerFragment : Fragment()
