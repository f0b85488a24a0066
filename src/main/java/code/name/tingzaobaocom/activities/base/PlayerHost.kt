package code.name.tingzaobaocom.activities.base

import androidx.appcompat.app.AppCompatActivity

/** An activity that shows the player panel. */
abstract class PlayerHost : AppCompatActivity()
