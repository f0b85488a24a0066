package code.name.tingzaobaocom.fragments.base

import androidx.fragment.app.FragmentActivity
import androidx.navigation.Navigation
import code.name.tingzaobaocom.R

object FragmentActivityUtils {
    /** Opens the lyrics screen (the current article's text) in the activity's navigation host. */
    @JvmStatic
    fun openLyrics(activity: FragmentActivity) {
        Navigation.findNavController(activity, R.id.fragment_container).navigate(R.id.lyricsFragment)
    }
}
