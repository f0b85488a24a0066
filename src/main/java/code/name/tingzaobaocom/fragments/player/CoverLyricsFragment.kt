package code.name.tingzaobaocom.fragments.player

import androidx.fragment.app.Fragment

/** The article text over the cover. */
class CoverLyricsFragment : Fragment()
