/*
 * Gives the home screen's views typed names by casting the generic slots of a PermissionsBinding
 * and two bindings nested in it. Each property with an initializer casts its view once, when this
 * object is built, so a slot holding another view type throws ClassCastException right away. Only
 * root and toolbar are getters that read their view on each access.
 */
package home

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import app.binding.PagerItemBinding
import app.binding.PermissionsBinding
import app.binding.PlaybackSpeedBinding
import code.name.tingzaobaocom.views.HomeImageLayout
import code.name.tingzaobaocom.views.RecyclerViewSkeletonLoader
import code.name.tingzaobaocom.views.TopAppBarLayout
import code.name.tingzaobaocom.views.insets.InsetsRecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton

/**
 * Named views of the home screen, read from the variant-3 PermissionsBinding that HomeFragment
 * builds (nested skeleton container binding, button row binding).
 */
class HomeFragmentBinding(val binding: PermissionsBinding) {
    /**
     * Kotlin runs property initializers in declaration order, so this line and the next must stay
     * above the properties that read from them.
     */
    private val skeletonContainer = binding.fourthView as PagerItemBinding
    /**
     * The button row sits two levels down, in binding.fourthView.secondView.
     */
    private val buttons = skeletonContainer.secondView as PlaybackSpeedBinding

    val root get() = binding.root
    val appBarLayout = binding.secondView as TopAppBarLayout
    val scrollView = binding.thirdView as NestedScrollView
    val container = binding.rootView as ConstraintLayout
    val slidingImageLayout = binding.fifthView as HomeImageLayout
    /**
     * Read through the app bar on every access rather than kept in a field.
     */
    val toolbar: MaterialToolbar get() = appBarLayout.toolbar
    val recyclerView = skeletonContainer.thirdView as InsetsRecyclerView
    val skeletonLoader = skeletonContainer.fourthView as RecyclerViewSkeletonLoader
    val firstActionButton = buttons.firstView as MaterialButton
    val secondActionButton = buttons.secondView as MaterialButton
    val thirdActionButton = buttons.thirdView as MaterialButton
    val fourthActionButton = buttons.fourthView as MaterialButton
}
