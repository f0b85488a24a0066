/*
 * Returns the host activity's ViewModelStore, so ViewModels resolved through it are shared with
 * the activity and with any fragment using that same store.
 */
package code.name.tingzaobaocom.fragments.articles

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * 提供宿主 Activity 的 ViewModelStore
 */
class ViewModelStoreProducer(private val outer: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return outer.requireActivity().viewModelStore
    }
}
