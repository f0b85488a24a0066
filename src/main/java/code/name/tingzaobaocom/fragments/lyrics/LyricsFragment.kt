package code.name.tingzaobaocom.fragments.lyrics

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.ui.misc.ClickActionListener
import code.name.tingzaobaocom.R
import com.google.android.material.appbar.MaterialToolbar

/** the current article's text; its back button leaves (ClickActionListener kind 8). */
class LyricsFragment : Fragment(R.layout.fragment_screen_plain) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.requireViewById<MaterialToolbar>(R.id.toolbar).setNavigationOnClickListener(ClickActionListener(8, this))
    }
}
