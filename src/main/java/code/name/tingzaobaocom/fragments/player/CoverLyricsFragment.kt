package code.name.tingzaobaocom.fragments.player

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import code.name.tingzaobaocom.lyrics.CoverLrcView

/** The article text over the cover. */
class CoverLyricsFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        CoverLrcView(inflater.context)
}
