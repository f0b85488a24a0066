/*
 * Fetches the domain configuration from the configured server and caches it in prefs. A blocking
 * OkHttp GET returns JSON, and the first "url" is taken from each of three arrays. Whichever URLs
 * are present are stored together with a fetch timestamp. The function returns true only when the
 * HTTP call succeeds and the body reports success.
 */
package code.name.tingzaobaocom.network

import android.util.Log
import okhttp3.Request
import org.json.JSONObject

/**
 * 从API获取域名配置
 */
internal suspend fun DomainManager.fetchDomainConfig():Boolean {
    return try {
        Log.d("DomainManager", "开始获取域名配置: $configUrl")
        
        val request = Request.Builder()
            .url("$configUrl/api/cdnurl.php")
            .get()
            .build()

        // execute() blocks the calling thread, which is why initializeDomains runs this on
        // Dispatchers.IO.
        val response = client.newCall(request).execute()
        
        if (response.isSuccessful) {
            val responseBody = response.body.string()
            response.close()
            
            val jsonResponse = JSONObject(responseBody)
            
            if (jsonResponse.getBoolean("success")) {
                val data = jsonResponse.getJSONObject("data")
                
                // 获取TTS域名
                val urls = data.getJSONArray("urls")
                // An empty array yields null, so the previously stored value for that key is kept
                // rather than cleared.
                val ttsUrl = if (urls.length() > 0) {
                    urls.getJSONObject(0).getString("url")
                } else null
                
                // 获取Service域名
                val serviceDomains = data.getJSONArray("service_domains")
                val serviceDomain = if (serviceDomains.length() > 0) {
                    serviceDomains.getJSONObject(0).getString("url")
                } else null
                
                // 获取Content域名
                val contentDomains = data.getJSONArray("content_domains")
                val contentDomain = if (contentDomains.length() > 0) {
                    contentDomains.getJSONObject(0).getString("url")
                } else null
                
                // 保存到本地存储
                prefs.edit().apply {
                    ttsUrl?.let { putString("tts_url", it) }
                    serviceDomain?.let { putString("service_domain", it) }
                    contentDomain?.let { putString("content_domain", it) }
                    // cache_time is written even when all three arrays were empty, so
                    // initializeDomains will treat the cache as fresh for 12 hours.
                    putLong("cache_time", System.currentTimeMillis())
                    apply()
                }
                
                Log.d("DomainManager", "域名配置获取成功 - TTS: $ttsUrl, Service: $serviceDomain, Content: $contentDomain")
                true
            } else {
                false
            }
        } else {
            Log.e("DomainManager", "域名配置请求失败: ${response.code} ${response.message}")
            response.close()
            false
        }
        
    } catch (e: Exception) {
        // Missing keys, malformed JSON and network errors all end here, return false and leave
        // prefs unchanged.
        Log.e("DomainManager", "获取域名配置失败: ${e.message}")
        false
    }
}
