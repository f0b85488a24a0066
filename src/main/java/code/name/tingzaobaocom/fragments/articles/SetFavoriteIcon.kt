/*
 * Sets the favorite menu entry's icon to the filled drawable when favorited and to the bordered
 * one otherwise.
 */
package code.name.tingzaobaocom.fragments.articles

import android.view.Menu
import code.name.tingzaobaocom.R

fun ArticleDetailsFragment.setFavoriteIcon(
    menu: Menu,
    isFavorite: Boolean
) {
    val favoriteItem = menu.findItem(R.id.menu_favorite)
    // The safe call does nothing when the menu has no menu_favorite item.
    favoriteItem?.setIcon(
        if (isFavorite) {
            R.drawable.ic_favorite
        } else {
            R.drawable.ic_favorite_border
        }
    )
}
