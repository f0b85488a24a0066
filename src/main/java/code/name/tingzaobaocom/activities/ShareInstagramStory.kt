package code.name.tingzaobaocom.activities

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import app.binding.EditorBinding
import app.ui.misc.ClickActionListener
import code.name.tingzaobaocom.R

/** A story card of the current article; its share button sends the card as an image (ClickActionListener kind 28). */
class ShareInstagramStory : AppCompatActivity() {
    @JvmField
    var binding: EditorBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_story)
        requireViewById<View>(R.id.share_button).setOnClickListener(ClickActionListener(28, this))
        binding = EditorBinding(findViewById<LinearLayout>(R.id.story_card), null, null, null, null, null, null)
    }
}
