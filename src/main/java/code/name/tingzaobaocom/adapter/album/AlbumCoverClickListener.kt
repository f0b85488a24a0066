/*
 * Opens a dialog when an album cover page is tapped while the main activity's bottom sheet is
 * expanded: online articles get their article content, anything else gets lyrics. Both dialogs
 * load in coroutines on the IO dispatcher, tied to the fragment's lifecycle.
 */
package code.name.tingzaobaocom.adapter.album

import android.view.View
import androidx.lifecycle.lifecycleScope
import code.name.tingzaobaocom.activities.MainActivity
import code.name.tingzaobaocom.lyrics.articleTextService
import code.name.tingzaobaocom.lyrics.showArticleContentDialog
import code.name.tingzaobaocom.lyrics.showLyricsDialog
import code.name.tingzaobaocom.model.OnlineArticle
import code.name.tingzaobaocom.network.OnlineNewsService
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AlbumCoverClickListener(
    val fragment: AlbumCoverPagerAdapter.AlbumCoverFragment
) : View.OnClickListener {

    override fun onClick(view: View?) {
        with(fragment) {
            // The fragment must be attached to a MainActivity, or this cast throws.
            val mainActivity = activity as MainActivity
            // Only react while the activity's panel is expanded
            if (mainActivity.getBottomSheetBehavior().state == BottomSheetBehavior.STATE_EXPANDED) {
                // Copied into a local so the is-check below smart-casts it for
                // showArticleContentDialog.
                val currentSong = song
                if (currentSong is OnlineArticle) {
                    val newsService = articleTextService
                    // lifecycleScope cancels this loading once the fragment's lifecycle is
                    // destroyed.
                    lifecycleScope.launch(Dispatchers.IO) {
                        showArticleContentDialog(newsService, currentSong, fragment)
                    }
                } else {
                    lifecycleScope.launch(Dispatchers.IO) {
                        showLyricsDialog(fragment)
                    }
                }
            }
        }
    }
}
