package code.name.tingzaobaocom.fragments.genres

import androidx.fragment.app.Fragment
import code.name.tingzaobaocom.R

/** a category's articles; its back button leaves (ClickActionListener kind 6). */
class GenreDetailsFragment : Fragment(R.layout.fragment_screen_plain)
