/*
 * Gives every main screen the activity-shared LibraryViewModel, a typed handle on MainActivity,
 * and one set of fade navigation options that reuse a destination already on top instead of
 * stacking a copy. onViewCreated registers the screen as a menu provider tied to its view, so
 * subclasses that override it must call super.
 */
package code.name.tingzaobaocom.fragments.base

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavOptions
import code.name.tingzaobaocom.activities.MainActivity
import code.name.tingzaobaocom.fragments.LibraryViewModel

/**
 * A screen shown in MainActivity's nav host. Its menu callbacks serve the toolbar the screen hands
 * to the activity while the screen's view is started.
 */
abstract class AbsMainActivityFragment(@LayoutRes layout: Int) : Fragment(layout), MenuProvider {

    val libraryViewModel: LibraryViewModel by activityViewModels()

    /**
     * Throws ClassCastException under any other activity.
     */
    val mainActivity: MainActivity
        get() = requireActivity() as MainActivity

    /**
     * Built once for each fragment instance.
     */
    val navOptions: NavOptions = NavOptions.Builder()
        .setLaunchSingleTop(true)
        .setEnterAnim(android.R.anim.fade_in)
        .setExitAnim(android.R.anim.fade_out)
        .setPopEnterAnim(android.R.anim.fade_in)
        .setPopExitAnim(android.R.anim.fade_out)
        .build()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Active from STARTED and removed when the view is destroyed.
        requireActivity().addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.STARTED)
    }
}
