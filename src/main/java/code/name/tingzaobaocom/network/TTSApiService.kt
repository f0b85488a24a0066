/*
 * Turns a resource URL into the path of a local MP3 file by posting that URL as JSON to a TTS
 * server's /tts endpoint and caching the audio bytes it returns. getAudioStream repairs the URL's
 * scheme and looks for a cache file named from the URL's hash. If the file is missing or older
 * than a week, it calls callTTSApiWithRetry, which makes up to two callTTSApiSingle attempts
 * against the server stored under "tts_url" in DomainManager. Failures at every level are logged
 * and become null rather than exceptions, so callers see only a path or null. Both
 * DomainManager.instance and App.instance must be set before construction.
 */
package code.name.tingzaobaocom.network

import android.util.Log
import code.name.tingzaobaocom.App
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * TTS网络API服务类
 * 封装所有TTS相关的HTTP API调用
 * 
 * 功能特性：
 * - 混合URL格式处理（https:/和https://）
 * - 等待音频下载完成（不使用后台下载）
 * - 持久化缓存，提高播放速度
 * - 缓存管理（1周过期）
 */
class TTSApiService {
    /**
     * The non-null assertion runs when the object is created, so a null DomainManager.instance
     * throws NullPointerException there.
     */
    private val domains = DomainManager.instance!!
    /**
     * This is a getter, so each request reads domains.client again instead of keeping the client
     * seen at construction.
     */
    private val client get() = domains.client
    /**
     * Cache files live in the app cache directory, which Android may clear at any time; a missing
     * file just leads to a fresh fetch.
     */
    private val cacheDir: File = App.instance!!.cacheDir

    /**
     * 调用单个TTS API
     */
    private suspend fun callTTSApiSingle(baseUrl: String, url: String): ByteArray? = withContext(Dispatchers.IO) {
        // Returns the body only for a 2xx status with a non-empty body. Any other status, an empty
        // body or an exception all yield the same null, so callers can't tell these failures
        // apart.
        try {
            // baseUrl is used exactly as stored, so a trailing slash on it produces "//tts".
            val apiUrl = "$baseUrl/tts"
            Log.d("TTSApiService", "准备调用TTS API，目标URL: $apiUrl")
            
            // 创建 JSON 请求体
            val jsonRequestBody = JSONObject().apply {
                put("url", url)
            }
            Log.d("TTSApiService", "请求JSON: $jsonRequestBody")
            
            // 创建 OkHttp 请求
            val request = Request.Builder()
                .url(apiUrl)
                .method("POST", jsonRequestBody.toString().toRequestBody("application/json".toMediaType()))
                .build()
            
            Log.d("TTSApiService", "发送HTTP请求到TTS API: $url")
            
            // 执行请求 (the call's own 10-second timeout ends the blocking call, which the
            // coroutine's timeout can't interrupt)
            val response = client.newCall(request).apply { timeout().timeout(10, TimeUnit.SECONDS) }.execute()
            Log.d("TTSApiService", "收到HTTP响应，状态码: ${response.code}")
            
            if (response.isSuccessful) {
                // 直接返回二进制数据
                val audioData = response.body.bytes()
                // bytes() has already read the whole body into memory, so closing here loses
                // nothing.
                response.close()
                Log.d("TTSApiService", "TTS API调用成功")
                Log.d("TTSApiService", "实际音频数据大小: ${audioData.size} bytes")
                
                // 检查音频数据是否有效
                if (audioData.size <= 0) {
                    Log.e("TTSApiService", "警告：API返回成功但音频数据为空")
                    return@withContext null
                } else {
                    return@withContext audioData
                }
            } else {
                // 在关闭响应前读取错误信息
                val errorBody = response.body.string()
                // The status code and message come from the status line, so they stay readable
                // after close; only the body had to be read first.
                response.close()
                
                Log.e("TTSApiService", "TTS API调用失败")
                Log.e("TTSApiService", "HTTP状态码: ${response.code}")
                Log.e("TTSApiService", "HTTP状态消息: ${response.message}")
                Log.e("TTSApiService", "错误响应体: $errorBody")
                return@withContext null
            }
            
        } catch (e: IOException) {
            // Covers connection failures and the 10-second call timeout.
            Log.e("TTSApiService", "TTS API网络错误: ${e.message}")
            Log.e("TTSApiService", "网络错误详情: ${e.javaClass.simpleName}")
            e.printStackTrace()
            null
        } catch (e: Exception) {
            Log.e("TTSApiService", "TTS API调用异常: ${e.message}")
            Log.e("TTSApiService", "异常详情: ${e.javaClass.simpleName}")
            e.printStackTrace()
            null
        }
    }
    
    /**
     * 调用TTS API，支持重试
     * 策略：先尝试服务器，失败后重试一次
     * 每次尝试都有10秒超时限制
     */
    private suspend fun callTTSApiWithRetry(url: String): ByteArray? = withContext(Dispatchers.IO) {
        // The server is looked up on every call, so a changed "tts_url" applies to the next fetch.
        val cachedTTSUrl = domains.get("tts_url")
        val primaryServer = if (cachedTTSUrl != null) {
            Log.d("TTSApiService", "使用缓存的TTS URL: $cachedTTSUrl")
            cachedTTSUrl
        } else {
            Log.w("TTSApiService", "TTS URL缓存为空，使用默认URL")
            "http://cdn.example"
        }
        
        Log.d("TTSApiService", "使用TTS服务器: $primaryServer")
        
        // 第一次尝试主服务器（10秒超时）
        Log.d("TTSApiService", "第一次尝试调用TTS API")
        // A coroutine timeout and a null from callTTSApiSingle look the same here, and both lead
        // to the retry. The worst case is therefore about 20 seconds.
        var result = withTimeoutOrNull(10000L) {
            callTTSApiSingle(primaryServer, url)
        }
        
        if (result != null) {
            Log.d("TTSApiService", "第一次尝试成功")
            return@withContext result
        }
        
        // 第一次失败，重试一次主服务器（10秒超时）
        Log.w("TTSApiService", "第一次尝试失败，开始重试")
        // The retry goes to the same server right away, with no delay between attempts.
        result = withTimeoutOrNull(10000L) {
            callTTSApiSingle(primaryServer, url)
        }
        
        if (result != null) {
            Log.d("TTSApiService", "重试成功")
            return@withContext result
        }
        
        Log.e("TTSApiService", "重试也失败，TTS服务器无法响应")
        null
    }
    
    /**
     * 获取音频流
     * @param url 原始资源URL
     * @return 本地缓存音频文件路径
     */
    suspend fun getAudioStream(url: String): String? = withContext(Dispatchers.IO) {
        try {
            // 检查URL格式是否正确，修复混合格式问题
            val fixedUrl = when {
                // 修复 https:/ 后缺少斜杠的情况
                url.startsWith("https:/") && !url.startsWith("https://") -> {
                    url.replace("https:/", "https://")
                }
                // 修复 http:/ 后缺少斜杠的情况
                url.startsWith("http:/") && !url.startsWith("http://") -> {
                    url.replace("http:/", "http://")
                }
                else -> url
            }
            
            Log.d("TTSApiService", "开始获取音频流: $url")
            if (fixedUrl != url) {
                Log.d("TTSApiService", "URL格式已修复: $url -> $fixedUrl")
            }
            
            // 首先检查本地音频缓存
            val cacheFileName = "tts_${fixedUrl.hashCode().toString().replace("-", "_")}.mp3"
            // Minus signs in the hash become underscores, so a hash of -123 gives "tts__123.mp3".
            val cacheFile = File(cacheDir, cacheFileName)
            
            Log.d("TTSApiService", "缓存文件路径: ${cacheFile.absolutePath}")
            
            if (cacheFile.exists()) {
                // lastModified changes whenever the file is rewritten, so each refetch restarts
                // the week.
                val cacheAge = System.currentTimeMillis() - cacheFile.lastModified()
                val oneWeek = 7 * 24 * 60 * 60 * 1000L // 1周的毫秒数
                
                // A file written 6 days ago is returned as is. One written 8 days ago falls
                // through to a fetch, and if that fetch fails the method returns null even though
                // the stale file is still there.
                if (cacheAge < oneWeek) {
                    // 缓存未过期，直接返回本地文件路径
                    Log.d("TTSApiService", "使用缓存音频: ${cacheFile.absolutePath}, 文件大小: ${cacheFile.length()} bytes")
                    return@withContext cacheFile.absolutePath
                } else {
                    Log.d("TTSApiService", "缓存文件已过期，将重新获取")
                }
            } else {
                Log.d("TTSApiService", "缓存文件不存在，将调用API获取")
            }
            
            // 没有缓存或缓存过期，调用API获取音频数据
            Log.d("TTSApiService", "开始调用TTS API")
            val audioData = callTTSApiWithRetry(fixedUrl)
            
            if (audioData != null) {
                Log.d("TTSApiService", "API调用成功，开始保存到缓存")
                // 保存音频数据到缓存文件
                try {
                    // FileOutputStream truncates any existing file, so an expired entry is
                    // overwritten in place.
                    FileOutputStream(cacheFile).use { fos ->
                        fos.write(audioData)
                    }
                } catch (e: IOException) {
                    // A part-written file would pass as a fresh cache entry.
                    cacheFile.delete()
                    // The outer catch picks this up and turns it into a null result.
                    throw e
                }
                
                Log.d("TTSApiService", "音频已缓存: ${cacheFile.absolutePath}, 文件大小: ${cacheFile.length()} bytes")
                cacheFile.absolutePath
            } else {
                Log.e("TTSApiService", "所有TTS服务器都无法响应")
                null
            }
        } catch (e: Exception) {
            Log.e("TTSApiService", "获取音频流失败: ${e.message}")
            e.printStackTrace()
            null
        }
    }
    
 

}
