package code.name.tingzaobaocom.fragments.base

import androidx.fragment.app.FragmentActivity
import androidx.navigation.Navigation
import code.name.tingzaobaocom.R
import code.name.tingzaobaocom.activities.MainActivity
import code.name.tingzaobaocom.helper.MusicPlayerRemote
import com.google.android.material.bottomsheet.BottomSheetBehavior

object FragmentActivityUtils {
    /** Opens the lyrics screen (the current article's text) in the activity's navigation host. */
    @JvmStatic
    fun openLyrics(activity: FragmentActivity) {
        Navigation.findNavController(activity, R.id.fragment_container).navigate(R.id.lyricsFragment)
    }

    /** The play/pause button: pauses the article being read, else reads on. */
    @JvmStatic
    fun handlePrimaryClick(activity: FragmentActivity) {
        if (MusicPlayerRemote.isPlaying) MusicPlayerRemote.pauseSong() else MusicPlayerRemote.resumePlaying()
    }

    /** The text button: the player folds down to the mini player and the lyrics screen opens. */
    @JvmStatic
    fun handleSecondaryClick(activity: FragmentActivity) {
        (activity as? MainActivity)?.getBottomSheetBehavior()?.state = BottomSheetBehavior.STATE_COLLAPSED
        openLyrics(activity)
    }
}
