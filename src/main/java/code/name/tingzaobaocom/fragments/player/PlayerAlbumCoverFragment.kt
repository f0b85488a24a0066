package code.name.tingzaobaocom.fragments.player

import androidx.fragment.app.Fragment
import code.name.tingzaobaocom.fragments.base.AbsPlayerFragment

/** The cover pager of the player screen. */
class PlayerAlbumCoverFragment : Fragment() {
    @JvmField var currentPosition = 0
    @JvmField var playerFragment: AbsPlayerFragment? = null
    @JvmField var callbacks: t2.d_2? = null
    var ready = false

    fun applyColors(primaryColor: Int, secondaryColor: Int) {}
}
