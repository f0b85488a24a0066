/*
 * Reports a finished favorite toggle. It shows a toast chosen by the new status and invalidates
 * the options menu so the icon is redrawn. It then asks the activity-scoped LibraryViewModel to
 * reload playlists and sends a local broadcast so other listeners can refresh.
 */
package code.name.tingzaobaocom.fragments.articles

import android.content.Intent
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import code.name.tingzaobaocom.fragments.LibraryViewModel
import code.name.tingzaobaocom.fragments.ReloadType

fun ArticleDetailsFragment.showFavoriteResult(isFavorite: Boolean) {
    // isFavorite is the status after the toggle, so true means the article was just added and
    // false means it was removed.
    val message = if (isFavorite) {
        "已添加到收藏"
    } else {
        "已从收藏中移除"
    }
    Toast.makeText(
        requireContext(),
        message,
        Toast.LENGTH_SHORT
    ).show()
    
    // 更新图标
    requireActivity().invalidateOptionsMenu()
    
    // 使用共享的ViewModel实例
    val libraryViewModel: LibraryViewModel by activityViewModels()
    
    // 通知库更新
    libraryViewModel.forceReload(ReloadType.Playlists)
    
    // 通知本地广播更新收藏状态
    val intent = Intent("code.name.tingzaobaocom.favoritestatechanged")
    // The intent carries no extras, so receivers must read the status again themselves.
    LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent)
}
