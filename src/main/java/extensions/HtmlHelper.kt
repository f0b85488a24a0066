/*
 * Parses HTML into styled text; legacy mode puts blank lines between blocks.
 */
package extensions

import android.text.Spanned
import androidx.core.text.HtmlCompat

object HtmlHelper {
    @JvmStatic
    fun fromHtml(html: String): Spanned = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
}
