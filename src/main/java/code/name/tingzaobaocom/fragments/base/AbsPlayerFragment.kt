package code.name.tingzaobaocom.fragments.base

import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.animation.AnimationUpdateListener
import app.color.ColorValue
import app.ui.misc.ClickActionListener
import code.name.tingzaobaocom.R
import code.name.tingzaobaocom.fragments.NowPlayingScreen
import code.name.tingzaobaocom.fragments.player.CoverLyricsFragment
import code.name.tingzaobaocom.fragments.player.PlayerAlbumCoverFragment
import code.name.tingzaobaocom.fragments.player.adaptive.AdaptiveFragment
import code.name.tingzaobaocom.fragments.player.card.CardFragment
import code.name.tingzaobaocom.fragments.player.cardblur.CardBlurFragment
import code.name.tingzaobaocom.fragments.player.fit.FitFragment
import code.name.tingzaobaocom.fragments.player.home.HomePlayerFragment
import code.name.tingzaobaocom.fragments.player.md3.MD3PlayerFragment
import code.name.tingzaobaocom.fragments.player.blur.BlurPlayerFragment
import code.name.tingzaobaocom.fragments.player.color.ColorFragment
import code.name.tingzaobaocom.fragments.player.flat.FlatPlayerFragment
import code.name.tingzaobaocom.fragments.player.material.MaterialFragment
import code.name.tingzaobaocom.fragments.player.md3.MD3PlaybackControlsFragment
import code.name.tingzaobaocom.fragments.player.normal.PlayerFragment
import code.name.tingzaobaocom.helper.MusicPlayerRemote
import com.google.android.material.appbar.MaterialToolbar

/**
 * The base of the now-playing styles, which share one layout: a toolbar naming the playing
 * article, the cover pager and the playback controls. The cover-lyrics style (Blur) shows the
 * article's text over the cover (CoverLyricsFragment).
 */
abstract class AbsPlayerFragment : Fragment(R.layout.fragment_player) {
    var toolbar: MaterialToolbar? = null
        private set
    private var backgroundColor = Color.TRANSPARENT

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        toolbar = view.findViewById(R.id.playerToolbar)
        backKind()?.let { kind ->
            toolbar?.setNavigationIcon(R.drawable.ic_arrow_forward)
            toolbar?.setNavigationOnClickListener(ClickActionListener(kind, this))
        }
        (childFragmentManager.findFragmentById(R.id.playerAlbumCoverFragment) as PlayerAlbumCoverFragment).playerFragment = this
        if (this is BlurPlayerFragment && savedInstanceState == null) {
            childFragmentManager.beginTransaction().add(R.id.coverLyricsContainer, CoverLyricsFragment()).commit()
        }
        bind(view)
        update()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        bind(null)
        toolbar = null
    }

    /** The ClickActionListener kind that sends this style's back press from its toolbar, if it has one. */
    private fun backKind(): Int? = when (this) {
        is AdaptiveFragment -> 13
        is BlurPlayerFragment -> 14
        is CardFragment -> 15
        is CardBlurFragment -> 16
        is ColorFragment -> 17
        is FitFragment -> 18
        is FlatPlayerFragment -> 19
        is HomePlayerFragment -> 20
        is MaterialFragment -> 22
        is MD3PlayerFragment -> 23
        else -> null
    }

    /** Keeps the style's binding: the root [view] once made, null once gone. */
    protected open fun bind(view: View?) {}

    /** Shows the playing article; MainActivity calls it when the service tells of a change. */
    fun update() {
        val song = MusicPlayerRemote.currentSong
        toolbar?.title = song.title
        toolbar?.subtitle = song.artistName
        (childFragmentManager.findFragmentById(R.id.playerAlbumCoverFragment) as? PlayerAlbumCoverFragment)?.update()
        (childFragmentManager.findFragmentById(R.id.playbackControlsFragment) as? MD3PlaybackControlsFragment)?.update()
        (childFragmentManager.findFragmentById(R.id.coverLyricsContainer) as? CoverLyricsFragment)?.update()
    }

    /** The cover's colours: the screen takes the cover colour behind it. */
    open fun onColorChanged(color: ColorValue) {
        view?.setBackgroundColor(color.value)
    }

    /** Fades the background to [color] through AnimationUpdateListener [kind] (4 Flat, 5 Material, 6 Normal). */
    protected fun animateBackground(color: Int, kind: Int) {
        ValueAnimator.ofArgb(backgroundColor, color).apply {
            addUpdateListener(AnimationUpdateListener(kind, this@AbsPlayerFragment))
            start()
        }
        backgroundColor = color
    }

    companion object {
        /** The player of the chosen style; Classic uses the normal one. */
        @JvmStatic
        fun of(screen: NowPlayingScreen): AbsPlayerFragment = when (screen) {
            NowPlayingScreen.Flat -> FlatPlayerFragment()
            NowPlayingScreen.Material -> MaterialFragment()
            NowPlayingScreen.Color -> ColorFragment()
            NowPlayingScreen.Blur -> BlurPlayerFragment()
            else -> PlayerFragment()
        }
    }
}
