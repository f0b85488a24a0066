/*
 * When invoked, returns the host activity's default ViewModelProvider.Factory, so ViewModels are
 * built by the activity's factory. Calling it before the fragment is attached throws from
 * requireActivity.
 */
package code.name.tingzaobaocom.fragments.articles

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * 提供宿主 Activity 的默认 ViewModelProvider.Factory
 */
class ViewModelFactoryProducer(private val outer: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return outer.requireActivity().defaultViewModelProviderFactory
    }
}
