package code.name.tingzaobaocom.fragments.other

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import code.name.tingzaobaocom.R
import code.name.tingzaobaocom.fragments.base.AbsMainActivityFragment

/** DetailList: a detail list; its back button returns (ClickActionListener kind 9). */
class DetailListFragment : AbsMainActivityFragment(R.layout.fragment_screen_plain) {
    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {}
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean = false
}
