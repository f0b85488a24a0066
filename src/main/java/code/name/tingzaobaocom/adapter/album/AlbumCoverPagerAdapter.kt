package code.name.tingzaobaocom.adapter.album

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import app.binding.PagerItemBinding
import app.concurrent.TaskRunnable
import code.name.tingzaobaocom.model.Song

/** The player's cover pager: one page per queued article. */
class AlbumCoverPagerAdapter {
    /** One article's page; its covers cycle every 4 s. */
    class AlbumCoverFragment : Fragment() {
        var song: Song = Song.emptySong
        var covers: List<String> = emptyList()
        var currentIndex = 0
        var binding: PagerItemBinding? = null
        var handler: Handler? = null

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            handler?.postDelayed(TaskRunnable(this, 14, binding?.secondView), 4000L)
        }

        companion object {
            @JvmStatic
            fun showCover(index: Int, imageView: ImageView, fragment: AlbumCoverFragment) {}
        }
    }
}
