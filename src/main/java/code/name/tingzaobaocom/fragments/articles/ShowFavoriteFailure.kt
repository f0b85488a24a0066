/*
 * Shows a fixed short toast after a failed favorite toggle.
 */
package code.name.tingzaobaocom.fragments.articles

import android.widget.Toast

/**
 * Shows favorite failure message
 */
fun ArticleDetailsFragment.showFavoriteFailure() {
    Toast.makeText(
        requireContext(),
        "操作失败，请稍后重试",
        Toast.LENGTH_SHORT
    ).show()
}
