package code.name.tingzaobaocom.network

import android.content.Context
import android.content.SharedPreferences
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/**
 * Holds the hosts named by the domain config ("tts_url", "service_domain", "content_domain"),
 * which fetchDomainConfig stores in [prefs]. The App calls [init] at start, then
 * initializeDomains() before any service reads them.
 */
class DomainManager private constructor(context: Context) {
    val prefs: SharedPreferences = context.getSharedPreferences("domain_config", Context.MODE_PRIVATE)
    val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .build()

    /**
     * Where the domain config is served: the setting [KEY_CONFIG_URL] in [prefs], else the system
     * property of the same name, else the default host.
     */
    val configUrl: String
        get() = prefs.getString(KEY_CONFIG_URL, null)
            ?: System.getProperty(KEY_CONFIG_URL, DEFAULT_CONFIG_URL)

    fun get(key: String): String? = prefs.getString(key, null)

    companion object {
        const val KEY_CONFIG_URL = "domain_config_url"
        const val DEFAULT_CONFIG_URL = "https://www.domain-config.example"

        @JvmStatic
        var instance: DomainManager? = null
            private set

        /** Called by the App at start; the manager is bound to that application's settings. */
        @JvmStatic
        fun init(context: Context): DomainManager = DomainManager(context.applicationContext).also { instance = it }
    }
}
