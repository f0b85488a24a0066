/*
 * When invoked, returns the host activity's default CreationExtras, so ViewModels are created with
 * the activity's extras. requireActivity throws if the fragment is not attached at call time.
 */
package code.name.tingzaobaocom.fragments.articles

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * 提供宿主 Activity 的默认 CreationExtras
 */
class ViewModelExtrasProducer(private val outer: Fragment) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return outer.requireActivity().defaultViewModelCreationExtras
    }
}
