package code.name.tingzaobaocom

import android.app.Application
import cat.ereza.customactivityoncrash.CustomActivityOnCrash
import cat.ereza.customactivityoncrash.config.CaocConfig
import code.name.tingzaobaocom.activities.ErrorActivity
import code.name.tingzaobaocom.network.DomainManager
import code.name.tingzaobaocom.network.initializeDomains
import code.name.tingzaobaocom.util.AppPreferencesHolder
import code.name.tingzaobaocom.db.RetroDatabase
import org.koin.core.context.loadKoinModules
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module

/**
 * Sets up the settings and the DomainManager, then initialises the domains (the domain config is
 * fetched when the stored one is older than 12 hours). [domainsReady] completes when that is done,
 * whatever its outcome; MainActivity waits for it before any screen reads a domain. A crash opens
 * ErrorActivity with its details (CustomActivityOnCrash).
 */
class App : Application() {

    @OptIn(DelicateCoroutinesApi::class)
    override fun onCreate() {
        super.onCreate()
        instance = this
        CaocConfig.Builder.create().errorActivity(ErrorActivity::class.java).apply()
        CustomActivityOnCrash.install(this)
        AppPreferencesHolder.init(this)
        stopKoin()
        startKoin { modules(module { single { contentResolver } }) }
        val domainManager = DomainManager.init(this)
        domainsReady = GlobalScope.async { domainManager.initializeDomains() }
        // The database that screens inject (the reading history), added to Koin's modules.
        loadKoinModules(module { factory { RetroDatabase.getInstance(this@App) } })
    }

    companion object {
        @JvmStatic
        var instance: App? = null
            private set

        @JvmStatic
        var domainsReady: Deferred<Unit> = CompletableDeferred(Unit)
            private set
    }
}
