package code.name.tingzaobaocom.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import code.name.tingzaobaocom.App
import code.name.tingzaobaocom.R
import code.name.tingzaobaocom.fragments.base.AbsPlayerFragment
import code.name.tingzaobaocom.fragments.base.FragmentActivityUtils
import code.name.tingzaobaocom.helper.MusicPlayerRemote
import code.name.tingzaobaocom.model.Song
import code.name.tingzaobaocom.preferences.LibraryPreferenceDialog
import code.name.tingzaobaocom.service.MusicService
import code.name.tingzaobaocom.util.AppPreferencesHolder
import code.name.tingzaobaocom.util.VersionCheckUtil
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.launch

/**
 * The launcher (the permission screen first, until the user has started using the app): a nav host over the main graph with bottom navigation for the top-level screens.
 * The graph is set once the domains are initialised, so no screen's service reads them earlier;
 * the update check runs then too, once per start. While an article is queued, the bottom sheet
 * shows it in the mini player, which opens the player (the sheet expanded, state 3).
 */
class MainActivity : AppCompatActivity() {
    lateinit var navController: NavController
        private set
    lateinit var bottomNavigationView: BottomNavigationView
        private set
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
    private val playerReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = updatePlayer()
    }
    /** A style chosen under 正在播放界面 (SettingsChangeListener kind 13) takes the player panel at once. */
    private val playerStyleListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        if (key == "now_playing_screen") showPlayerStyle()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Until the permission screen's button is pressed (ClickActionListener kind 27), a start shows that screen.
        if (!AppPreferencesHolder.sharedPreferences.getBoolean("user_clicked_start_using", false)) {
            startActivity(Intent(this, PermissionActivity::class.java))
            finish()
            return
        }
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
        updateTabs()
        navController.addOnDestinationChangedListener { _, destination, _ ->
            bottomNavigationView.menu.findItem(destination.id)?.isChecked = true
        }
        bottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.slidingPanel))
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        val collapse = object : OnBackPressedCallback(false) {
            override fun handleOnBackPressed() {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }
        onBackPressedDispatcher.addCallback(this, collapse)
        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(sheet: View, state: Int) {
                collapse.isEnabled = state == BottomSheetBehavior.STATE_EXPANDED
            }

            override fun onSlide(sheet: View, slideOffset: Float) {
                bottomNavigationView.translationY = maxOf(slideOffset, 0f) * bottomNavigationView.height
            }
        })
        requireViewById<View>(R.id.miniPlayer).setOnClickListener { bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED }
        requireViewById<View>(R.id.miniPlayerPlayPause).setOnClickListener { FragmentActivityUtils.handlePrimaryClick(this) }
        if (savedInstanceState == null) showPlayerStyle()
        AppPreferencesHolder.sharedPreferences.registerOnSharedPreferenceChangeListener(playerStyleListener)
        ContextCompat.registerReceiver(
            this, playerReceiver,
            IntentFilter(MusicService.META_CHANGED).apply { addAction(MusicService.PLAY_STATE_CHANGED) },
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        lifecycleScope.launch {
            App.domainsReady.await()
            navController.setGraph(R.navigation.main_graph)
            VersionCheckUtil.checkVersion(this@MainActivity)
        }
    }

    override fun onStart() {
        super.onStart()
        updatePlayer()
    }

    override fun onDestroy() {
        if (::bottomSheetBehavior.isInitialized) unregisterReceiver(playerReceiver)
        AppPreferencesHolder.sharedPreferences.unregisterOnSharedPreferenceChangeListener(playerStyleListener)
        super.onDestroy()
    }

    fun getBottomSheetBehavior() = bottomSheetBehavior

    /** The bottom navigation shows only the screens chosen under 显示的栏目 (LibraryPreferenceDialog). */
    fun updateTabs() {
        for (category in LibraryPreferenceDialog.loadCategories(resources.getStringArray(R.array.library_categories))) {
            bottomNavigationView.menu.findItem(TAB_IDS.getValue(category.key)).isVisible = category.visible
        }
    }

    private fun showPlayerStyle() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.playerFragmentContainer, AbsPlayerFragment.of(AppPreferencesHolder.getNowPlayingScreen())).commit()
    }

    fun isMiniPlayerVisible() = bottomSheetBehavior.state != BottomSheetBehavior.STATE_HIDDEN

    /** The mini player and the player show the playing article; the sheet hides while none is queued. */
    fun updatePlayer() {
        val song = MusicPlayerRemote.currentSong
        if (song === Song.emptySong) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
            return
        }
        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_HIDDEN) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
        // The playing notification opens this screen with the player expanded when the setting asks;
        // expanded once laid out, so the sheet slides over the bottom navigation as from the mini player.
        if (intent.getBooleanExtra("expand_panel", false)) {
            intent.removeExtra("expand_panel")
            requireViewById<View>(R.id.slidingPanel).post { bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED }
        }
        requireViewById<TextView>(R.id.miniPlayerTitle).text = song.title
        requireViewById<ImageButton>(R.id.miniPlayerPlayPause)
            .setImageResource(if (MusicPlayerRemote.isPlaying) R.drawable.ic_pause else R.drawable.ic_play_arrow)
        (supportFragmentManager.findFragmentById(R.id.playerFragmentContainer) as? AbsPlayerFragment)?.update()
    }

    companion object {
        /** The tab of each library_categories key. */
        private val TAB_IDS = mapOf(
            "home" to R.id.action_home, "playlists" to R.id.action_playlist,
            "rankings" to R.id.action_artist, "latest" to R.id.action_song
        )
    }
}
