package code.name.tingzaobaocom.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** A settings icon drawn over its own background colour. */
class ColorIconsImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    fun setIconBackgroundColor(color: Int) = setBackgroundColor(color)
}
