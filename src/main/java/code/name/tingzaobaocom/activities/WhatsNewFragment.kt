package code.name.tingzaobaocom.activities

import android.widget.TextView
import androidx.fragment.app.Fragment
import code.name.tingzaobaocom.R

/** What's new: the guestbook page of the service, loaded by its button (ClickActionListener's default kind). */
class WhatsNewFragment : Fragment(R.layout.fragment_whats_new) {
    /** The page's text, or the failure notice when it could not be had. */
    fun showPage(text: String?) {
        view?.findViewById<TextView>(R.id.whats_new_text)?.text = text ?: getString(R.string.whats_new_failed)
    }
}
