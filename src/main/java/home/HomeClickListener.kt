package home

import android.view.View
import code.name.tingzaobaocom.R
import code.name.tingzaobaocom.fragments.home.HomeFragment
import extensions.NavHelper

/**
 * Home's clicks by kind: 0 is the toolbar's search icon; 1 to 4 are the buttons for reading
 * history, favourites, rankings and the latest articles, whose screens later issues bring.
 */
class HomeClickListener(private val fragment: HomeFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> NavHelper.findNavController(fragment).navigate(R.id.search, null, fragment.navOptions)
            2 -> NavHelper.findNavController(fragment).navigate(R.id.action_playlist, null, fragment.navOptions)
            3 -> NavHelper.findNavController(fragment).navigate(R.id.action_artist, null, fragment.navOptions)
        }
    }
}
