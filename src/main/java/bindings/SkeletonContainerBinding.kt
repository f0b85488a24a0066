package bindings

import android.widget.LinearLayout
import app.binding.PagerItemBinding
import app.binding.PlaybackSpeedBinding
import code.name.tingzaobaocom.views.RecyclerViewSkeletonLoader
import code.name.tingzaobaocom.views.insets.InsetsRecyclerView

/**
 * Binding of the home skeleton container: the button row, the list and the skeleton loader. It is
 * the LinearLayout variant (1) of PagerItemBinding, which PermissionsBinding takes as its nested
 * binding.
 */
fun SkeletonContainerBinding(
    root: LinearLayout,
    buttons: PlaybackSpeedBinding,
    recyclerView: InsetsRecyclerView,
    skeletonLoader: RecyclerViewSkeletonLoader
) = PagerItemBinding(root, buttons, recyclerView, skeletonLoader, 1)
