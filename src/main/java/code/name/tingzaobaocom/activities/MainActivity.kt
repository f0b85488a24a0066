package code.name.tingzaobaocom.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import code.name.tingzaobaocom.App
import code.name.tingzaobaocom.R
import code.name.tingzaobaocom.util.VersionCheckUtil
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.launch

/**
 * The launcher: a nav host over the main graph with bottom navigation for the top-level screens.
 * The graph is set once the domains are initialised, so no screen's service reads them earlier;
 * the update check runs then too, once per start.
 */
class MainActivity : AppCompatActivity() {
    lateinit var navController: NavController
        private set
    lateinit var bottomNavigationView: BottomNavigationView
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        navController = (supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment).navController
        bottomNavigationView = findViewById<BottomNavigationView>(R.id.bottomNavigationView)!!
        bottomNavigationView.setOnItemSelectedListener { item ->
            if (navController.currentDestination?.id != item.itemId) {
                navController.navigate(
                    item.itemId, null,
                    NavOptions.Builder().setLaunchSingleTop(true).setPopUpTo(navController.graph.startDestination, false).build()
                )
            }
            true
        }
        navController.addOnDestinationChangedListener { _, destination, _ ->
            bottomNavigationView.menu.findItem(destination.id)?.isChecked = true
        }
        lifecycleScope.launch {
            App.domainsReady.await()
            navController.setGraph(R.navigation.main_graph)
            VersionCheckUtil.checkVersion(this@MainActivity)
        }
    }

    /** There is no mini player yet: the listen issue brings it. */
    fun isMiniPlayerVisible() = false
}
