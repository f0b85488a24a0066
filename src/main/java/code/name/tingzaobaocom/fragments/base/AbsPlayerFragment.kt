package code.name.tingzaobaocom.fragments.base

import androidx.fragment.app.Fragment
import app.color.ColorValue

/** The base of the now-playing styles. */
abstract class AbsPlayerFragment : Fragment() {
    open fun onColorChanged(color: ColorValue) {}
}
