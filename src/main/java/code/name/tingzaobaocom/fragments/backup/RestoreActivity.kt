/*
 * Sets up the restore layout and wires restore_button to ClickActionListener kind 3 with this
 * activity.
 */
package code.name.tingzaobaocom.fragments.backup

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.ui.misc.ClickActionListener
import code.name.tingzaobaocom.R

/** Restores a backup; its cancel button closes it (ClickActionListener kind 3). */
class RestoreActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_restore)
        // requireViewById throws if the layout has no restore_button.
        requireViewById<View>(R.id.restore_button).setOnClickListener(ClickActionListener(3, this))
    }
}
