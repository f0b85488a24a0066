package code.name.tingzaobaocom.adapter.album

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.binding.PagerItemBinding
import app.color.ColorValue
import app.concurrent.TaskRunnable
import code.name.tingzaobaocom.R
import code.name.tingzaobaocom.fragments.player.PlayerAlbumCoverFragment
import code.name.tingzaobaocom.model.OnlineArticle
import code.name.tingzaobaocom.model.Song
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.ImageViewTarget
import extensions.NavHelper
import palette.BitmapPaletteWrapper
import theme.TextColors

/** The player's cover pager: one page per queued article. */
class AlbumCoverPagerAdapter(fragmentManager: FragmentManager) :
    FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    var dataSet: List<Song> = emptyList()

    override fun getCount() = dataSet.size

    override fun getItem(position: Int): Fragment =
        AlbumCoverFragment().apply { arguments = Bundle().apply { putParcelable(EXTRA_SONG, dataSet[position]); putInt(EXTRA_POSITION, position) } }

    /** Pages are made again when the queue changes. */
    override fun getItemPosition(item: Any) = POSITION_NONE

    /**
     * One article's page: its covers (the article's image links), cycling every 4 s; each loaded
     * cover's colours go to the pager; a tap shows its text.
     */
    class AlbumCoverFragment : Fragment(R.layout.fragment_album_cover) {
        var song: Song = Song.emptySong
        var position = 0
        var covers: List<String> = emptyList()
        var currentIndex = 0
        /** The FrameLayout variant (2): the root and the cover image (secondView). */
        var binding: PagerItemBinding? = null
        var handler: Handler? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            @Suppress("DEPRECATION")
            arguments?.getParcelable<Song>(EXTRA_SONG)?.let { song = it }
            position = arguments?.getInt(EXTRA_POSITION) ?: 0
            covers = (song as? OnlineArticle)?.imageUrl.orEmpty().split(',').filter { it.isNotBlank() }
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            val image = view.requireViewById<ImageView>(R.id.player_image)
            binding = PagerItemBinding(view, image, null, null, 2)
            handler = Handler(Looper.getMainLooper())
            image.setOnClickListener(AlbumCoverClickListener(this))
            showCover(currentIndex, image, this)
            handler?.postDelayed(TaskRunnable(this, 14, binding?.secondView), 4000L)
        }

        override fun onDestroyView() {
            super.onDestroyView()
            handler?.removeCallbacksAndMessages(null)
            handler = null
            binding = null
        }

        /** The palette colour of a loaded cover, with text colours that suit it, goes to the pager's cover listeners. */
        fun onCoverLoaded(cover: BitmapPaletteWrapper) {
            val pager = parentFragment as? PlayerAlbumCoverFragment ?: return
            val color = cover.getColor(NavHelper.surfaceColor(this))
            val light = NavHelper.isColorLight(color)
            pager.colorListener.updateCoverColors(ColorValue(color, TextColors.primaryTextColor(requireContext(), light), TextColors.secondaryTextColor(requireContext(), light)), position)
            pager.selectionListener.onCoverSelected(position)
        }

        companion object {
            /** Shows cover [index] of [fragment] in [imageView], with its palette; a placeholder when it has none. */
            @JvmStatic
            fun showCover(index: Int, imageView: ImageView, fragment: AlbumCoverFragment) {
                Glide.with(fragment).`as`(BitmapPaletteWrapper::class.java).load(fragment.covers.getOrNull(index))
                    .placeholder(R.drawable.ic_image_placeholder).into(object : ImageViewTarget<BitmapPaletteWrapper>(imageView) {
                        override fun setResource(resource: BitmapPaletteWrapper?) {
                            if (resource == null) return
                            view.setImageBitmap(resource.bitmap)
                            fragment.onCoverLoaded(resource)
                        }
                    })
            }
        }
    }

    private companion object {
        const val EXTRA_SONG = "extra_song"
        const val EXTRA_POSITION = "extra_position"
    }
}
