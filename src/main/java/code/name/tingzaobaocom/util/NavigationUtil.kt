package code.name.tingzaobaocom.util

import android.app.Activity
import androidx.core.os.bundleOf
import androidx.navigation.Navigation
import code.name.tingzaobaocom.R
import code.name.tingzaobaocom.network.AlbumNewsService

object NavigationUtil {
    /** Opens the article list of the category whose tid is [albumId] (an article's album is its category); none for other ids. */
    fun goToAlbum(activity: Activity, albumId: Long) {
        val category = AlbumNewsService.categories.firstOrNull { it.tid.toLong() == albumId } ?: return
        Navigation.findNavController(activity, R.id.fragment_container).navigate(
            R.id.webViewFragment,
            bundleOf("category_name" to category.name, "category_tid" to category.tid, "category_pinyin" to category.pinyin)
        )
    }
}
