package code.name.tingzaobaocom.fragments

import androidx.annotation.LayoutRes
import code.name.tingzaobaocom.R

/** The item styles of the grid screens' style menus: the layout and the id stored in the settings. */
enum class GridStyle(@LayoutRes val layoutResId: Int, val id: Int) {
    Grid(R.layout.item_grid, 0),
    GridCard(R.layout.item_grid_card, 1),
    GridSmall(R.layout.item_grid_small, 2),
    GridAdaptive(R.layout.item_grid_adaptive, 3),
    Card(R.layout.item_card, 4),
    List(R.layout.item_list, 5)
}
