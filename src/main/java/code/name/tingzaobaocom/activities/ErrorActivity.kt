package code.name.tingzaobaocom.activities

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.ui.misc.ClickActionListener
import code.name.tingzaobaocom.R

/** Shown after a crash; its button opens the crash details dialog (ClickActionListener kind 26). */
class ErrorActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_error)
        requireViewById<View>(R.id.error_button).setOnClickListener(ClickActionListener(26, this))
    }

    /** The crash details handed over in the intent that started this screen. */
    fun errorDetails(): String = intent.getStringExtra(EXTRA_ERROR_DETAILS).orEmpty()

    /** The dialog's copy button (DialogClickAction kind 3). */
    fun copyErrorDetails() {
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager?
        clipboard?.setPrimaryClip(ClipData.newPlainText(getString(R.string.error_details_title), errorDetails()))
    }

    companion object {
        const val EXTRA_ERROR_DETAILS = "error_details"
    }
}
