package code.name.tingzaobaocom.activities

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.ui.misc.ClickActionListener
import cat.ereza.customactivityoncrash.CustomActivityOnCrash
import code.name.tingzaobaocom.R

/** CustomActivityOnCrash's error screen, shown after a crash; its button opens the crash details dialog (ClickActionListener kind 26). */
class ErrorActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_error)
        requireViewById<View>(R.id.error_button).setOnClickListener(ClickActionListener(26, this))
    }

    /** The dialog's copy button (DialogClickAction kind 3): the details CustomActivityOnCrash put in the intent. */
    fun copyErrorDetails() {
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager?
        val details = CustomActivityOnCrash.getAllErrorDetailsFromIntent(this, intent)
        clipboard?.setPrimaryClip(ClipData.newPlainText(getString(R.string.error_details_title), details))
    }
}
