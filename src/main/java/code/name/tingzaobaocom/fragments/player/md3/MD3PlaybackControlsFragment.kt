package code.name.tingzaobaocom.fragments.player.md3

import androidx.fragment.app.Fragment

/** A now-playing style. */
class MD3PlaybackControlsFragment : Fragment()
