/*
 * Builds a MaterialToolbar in code and adds it as the app bar's full-width child; setTitle writes
 * straight through to that toolbar's title.
 */
package code.name.tingzaobaocom.views

import android.content.Context
import android.util.AttributeSet
import code.name.tingzaobaocom.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar

/** App bar holding the screen's toolbar, whose navigation icon is search. */
class TopAppBarLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppBarLayout(context, attrs) {

    val toolbar = MaterialToolbar(context).apply {
        // The navigation slot holds the search icon, and its content description names it for
        // screen readers.
        setNavigationIcon(R.drawable.ic_search)
        setNavigationContentDescription(R.string.action_search)
    }

    init {
        addView(toolbar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setTitle(title: CharSequence?) {
        toolbar.title = title
    }
}
