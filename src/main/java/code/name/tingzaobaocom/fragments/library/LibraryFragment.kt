/*
 * Shows a plain screen whose whole toolbar, when tapped, hands the click to a ClickActionListener
 * built with this fragment. It adds nothing to the toolbar menu.
 */
package code.name.tingzaobaocom.fragments.library

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import app.ui.misc.ClickActionListener
import code.name.tingzaobaocom.R
import code.name.tingzaobaocom.fragments.base.AbsMainActivityFragment
import com.google.android.material.appbar.MaterialToolbar

/** Library: the library tabs; its toolbar button navigates on (ClickActionListener kind 7). */
class LibraryFragment : AbsMainActivityFragment(R.layout.fragment_screen_plain) {
    /**
     * An empty menu hook adds no items. Returning false from onMenuItemSelected leaves every
     * selected item unhandled here.
     */
    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {}
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This listener catches taps anywhere on the toolbar, not only on its navigation icon.
        view.requireViewById<MaterialToolbar>(R.id.toolbar).setOnClickListener(ClickActionListener(7, this))
    }
}
