/*
 * Inflates the drive-mode layout, then hands its one button to a ClickActionListener of kind 25
 * that holds this activity.
 */
package code.name.tingzaobaocom.activities

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.ui.misc.ClickActionListener
import code.name.tingzaobaocom.R

/** The large-button drive mode; its close button goes back (ClickActionListener kind 25). */
class DriveModeActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drive_mode)
        // requireViewById throws when the layout has no drive_mode_button, so a renamed id fails
        // as soon as the screen opens.
        requireViewById<View>(R.id.drive_mode_button).setOnClickListener(ClickActionListener(25, this))
    }
}
