package code.name.tingzaobaocom.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import code.name.tingzaobaocom.R

/** The large-button drive mode; its close button goes back (ClickActionListener kind 25). */
class DriveModeActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drive_mode)
    }
}
