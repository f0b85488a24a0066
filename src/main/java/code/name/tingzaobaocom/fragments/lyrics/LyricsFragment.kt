package code.name.tingzaobaocom.fragments.lyrics

import androidx.fragment.app.Fragment
import code.name.tingzaobaocom.R

/** the current article's text; its back button leaves (ClickActionListener kind 8). */
class LyricsFragment : Fragment(R.layout.fragment_screen_plain)
