package code.name.tingzaobaocom.activities

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.ui.misc.ClickActionListener
import code.name.tingzaobaocom.R

/** What's new: the guestbook page of the service, loaded by its button (ClickActionListener's default kind). */
class WhatsNewFragment : Fragment(R.layout.fragment_whats_new) {
    /** The page's text, or the failure notice when it could not be had. */
    fun showPage(text: String?) {
        view?.findViewById<TextView>(R.id.whats_new_text)?.text = text ?: getString(R.string.whats_new_failed)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.requireViewById<View>(R.id.whats_new_button).setOnClickListener(ClickActionListener(-1, this))
    }
}
