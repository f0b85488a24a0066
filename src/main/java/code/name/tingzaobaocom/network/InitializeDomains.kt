/*
 * Refreshes the domain cache when cache_time is missing (read as 0) or older than 12 hours,
 * running fetchDomainConfig on the IO dispatcher; its Boolean result is ignored.
 */
package code.name.tingzaobaocom.network

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 初始化域名配置，如果需要则从API获取
 */
internal suspend fun DomainManager.initializeDomains() {
    // 缓存超过12小时则从服务器获取
    val lastCacheTime = prefs.getLong("cache_time", 0)
    val currentTime = System.currentTimeMillis()
    // 43200000 ms is 12 hours.
    val cacheExpired = currentTime - lastCacheTime > 43200000L
    
    if (cacheExpired) {
        Log.d("DomainManager", "缓存已过期，开始获取新的域名配置")
        withContext(Dispatchers.IO) {
            fetchDomainConfig()
        }
    } else {
        Log.d("DomainManager", "使用缓存的域名配置")
    }
}
