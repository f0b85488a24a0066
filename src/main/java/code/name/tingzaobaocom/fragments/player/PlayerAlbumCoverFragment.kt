package code.name.tingzaobaocom.fragments.player

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.async.MultiCallback
import code.name.tingzaobaocom.R
import code.name.tingzaobaocom.adapter.album.AlbumCoverPagerAdapter
import code.name.tingzaobaocom.fragments.base.AbsPlayerFragment
import code.name.tingzaobaocom.helper.MusicPlayerRemote

/** The cover pager of the player screen: one page per queued article; a swipe plays that article. */
class PlayerAlbumCoverFragment : Fragment(R.layout.fragment_player_album_cover) {
    @JvmField var currentPosition = 0
    @JvmField var playerFragment: AbsPlayerFragment? = null
    @JvmField var callbacks: CoverShownCallback? = null
    var ready = false
    private var viewPager: ViewPager? = null
    /** The cover listeners: one MultiCallback, told each loaded cover's colours and that its page shows, recolours the player. */
    private val coverCallback = MultiCallback(0, this)
    val colorListener: CoverColorListener get() = coverCallback
    val selectionListener: CoverSelectionListener get() = coverCallback

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewPager = view.requireViewById<ViewPager>(R.id.playerViewPager).apply {
            adapter = AlbumCoverPagerAdapter(childFragmentManager)
            addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    if (position != currentPosition) MusicPlayerRemote.musicService?.playSongAt(position)
                }
            })
        }
        update()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewPager = null
    }

    /** Pages the service's queue and turns to the playing article. */
    fun update() {
        val pager = viewPager ?: return
        val service = MusicPlayerRemote.musicService
        val adapter = pager.adapter as AlbumCoverPagerAdapter
        val queue = service?.playingQueue?.toList().orEmpty()
        if (adapter.dataSet != queue) {
            adapter.dataSet = queue
            adapter.notifyDataSetChanged()
        }
        currentPosition = maxOf(service?.position ?: 0, 0)
        pager.setCurrentItem(currentPosition, false)
    }

    /** The text colours that suit the cover: the toolbar's title and subtitle take them. */
    fun applyColors(primaryColor: Int, secondaryColor: Int) {
        playerFragment?.toolbar?.run {
            setTitleTextColor(primaryColor)
            setSubtitleTextColor(secondaryColor)
        }
    }
}
