package code.name.tingzaobaocom.activities

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.ui.misc.ClickActionListener
import code.name.tingzaobaocom.R

/** The first-run screen: one row per permission, then "start using" (ClickActionListener kind 27) into MainActivity. */
class PermissionActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_permission)
        requireViewById<View>(R.id.permission_button).setOnClickListener(ClickActionListener(27, this))
    }
}
