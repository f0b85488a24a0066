package code.name.tingzaobaocom.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A text view of the lyrics-style editor screens (EditorBinding variant 2). */
class VerticalTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs)
