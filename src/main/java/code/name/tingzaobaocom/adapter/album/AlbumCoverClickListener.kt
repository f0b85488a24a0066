package code.name.tingzaobaocom.adapter.album

import android.view.View
import androidx.lifecycle.lifecycleScope
import code.name.tingzaobaocom.activities.MainActivity
import code.name.tingzaobaocom.model.OnlineArticle
import code.name.tingzaobaocom.network.OnlineNewsService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AlbumCoverClickListener(
    val fragment: AlbumCoverPagerAdapter.AlbumCoverFragment
) : View.OnClickListener {

    override fun onClick(view: View?) {
        with(fragment) {
            // Throws if the fragment is detached or its activity is not a MainActivity.
            val mainActivity = activity as MainActivity
            // Only react while the activity's panel is in state 3
            if (mainActivity.getBottomSheetBehavior().state == 3) {
                // Copied to a local so the smart cast to OnlineArticle holds inside the coroutine.
                val currentSong = song
                if (currentSong is code.name.tingzaobaocom.model.OnlineArticle) {
                    val newsService = code.name.tingzaobaocom.lyrics.articleTextService
                    // Tied to the fragment's lifecycle scope, so the work is cancelled when that
                    // scope ends; it runs on IO.
                    lifecycleScope.launch(Dispatchers.IO) {
                        code.name.tingzaobaocom.lyrics.showArticleContentDialog(newsService, currentSong, fragment)
                    }
                } else {
                    lifecycleScope.launch(Dispatchers.IO) {
                        code.name.tingzaobaocom.lyrics.showLyricsDialog(fragment)
                    }
                }
            }
        }
    }
}
