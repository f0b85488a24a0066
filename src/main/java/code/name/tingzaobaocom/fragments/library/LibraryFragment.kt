package code.name.tingzaobaocom.fragments.library

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import code.name.tingzaobaocom.R
import code.name.tingzaobaocom.fragments.base.AbsMainActivityFragment

/** Library: the library tabs; its toolbar button navigates on (ClickActionListener kind 7). */
class LibraryFragment : AbsMainActivityFragment(R.layout.fragment_screen_plain) {
    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {}
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean = false
}
