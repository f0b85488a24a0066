/*
 * Checks a version service for a newer build and shows an update dialog. checkVersion sends the
 * installed versionName through a Retrofit service that is built once from the domain lookup. A
 * successful reply that has an update is posted to the main thread and passed to showUpdateDialog,
 * which builds the dialog and may open the download URL in a browser. A shared flag lets only one
 * check run until resetVersionCheckState clears it, and failures and no-update replies report
 * false to the optional callback.
 */
package code.name.tingzaobaocom.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import code.name.tingzaobaocom.network.DomainManager
import code.name.tingzaobaocom.network.VersionCheckService
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 版本检测和更新提示工具类
 */
class VersionCheckUtil {
    
    /**
     * Every member sits in this companion object, so the state is shared by all callers, who call
     * the methods on the class itself.
     */
    companion object {
        @SuppressLint("StaticFieldLeak")
        private val domainManager = DomainManager.instance
        /**
         * Initializers run in declaration order, so domainManager is already set when
         * getServiceUrl runs here; the base URL is read only once, when the companion is first
         * initialized.
         */
        private val retrofit = Retrofit.Builder()
            .baseUrl(getServiceUrl())
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .build()
        private val versionCheckService = retrofit.create(VersionCheckService::class.java)
        private val mainHandler = Handler(Looper.getMainLooper())
        
        private var updateDialog: AlertDialog? = null
        private var hasCheckedVersion = false  // 标记是否已经检测过版本
        private const val TAG = "VersionCheckUtil"
        
        private fun getServiceUrl(): String {
            // The fallback host is used when no "service_domain" entry is found, and an empty
            // string is used when there is no manager.
            return if (domainManager != null) {
                domainManager.get("service_domain") ?: "https://www.service.example"
            } else {
                ""
            }
        }
    
    /**
     * 检测版本更新并显示提示对话框
     * @param activity 调用的Activity
     * @param callback 检测完成的回调 (可选)
     */
    fun checkVersion(activity: FragmentActivity, callback: VersionCheckCallback? = null) {
        // 防止重复检测和Activity状态检查
        if (activity.isFinishing || activity.isDestroyed || hasCheckedVersion) {
            callback?.onVersionCheckCompleted(false)
            return
        }
        
        // The flag is set before the request is sent, so a second call while the first is in
        // flight returns false at once, and it stays set after a failure.
        hasCheckedVersion = true
        Log.d(TAG, "开始检测版本更新")
        
        try {
            // 获取当前应用版本信息
            val packageInfo = activity.packageManager.getPackageInfo(activity.packageName, 0)
            // A null versionName is sent as "1.0.0".
            val currentVersion = packageInfo.versionName ?: "1.0.0"
            
            // 调用版本检测接口
            versionCheckService.checkVersion(currentVersion).enqueue(object : Callback<VersionResponse> {
                override fun onResponse(call: Call<VersionResponse>, response: Response<VersionResponse>) {
                    try {
                        val versionResponse = response.body()
                        // A null body or any code other than 0 is treated as no update.
                        if (versionResponse != null && versionResponse.code == 0) {
                            val versionData = versionResponse.data
                            if (versionData != null && versionData.hasUpdate) {
                                // 有更新，显示对话框
                                mainHandler.post {
                                    if (!activity.isFinishing && !activity.isDestroyed) {
                                        showUpdateDialog(activity, versionData, callback)
                                    } else {
                                        // The update exists but cannot be shown, so true is
                                        // reported.
                                        callback?.onVersionCheckCompleted(true)
                                    }
                                }
                            } else {
                                // 没有更新
                                callback?.onVersionCheckCompleted(false)
                            }
                        } else {
                            callback?.onVersionCheckCompleted(false)
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "Error parsing version response", e)
                        callback?.onVersionCheckCompleted(false)
                    }
                }
                
                override fun onFailure(call: Call<VersionResponse>, t: Throwable) {
                    Log.e(TAG, "Version check failed", t)
                    callback?.onVersionCheckCompleted(false)
                }
            })
            
        } catch (e: Exception) {
            Log.e(TAG, "Error checking version", e)
            callback?.onVersionCheckCompleted(false)
        }
    }
    
    /**
     * 显示更新提示对话框
     */
    private fun showUpdateDialog(
        activity: FragmentActivity,
        versionData: VersionData,
        callback: VersionCheckCallback? = null
    ) {
        try {
            // Blank or missing fields get placeholder text. A blank download URL is the exception:
            // it ends the flow with false and shows no dialog.
            val currentVersion = versionData.currentVersion?.takeIf { it.isNotBlank() } ?: "未知"
            val latestVersion = versionData.latestVersion?.takeIf { it.isNotBlank() } ?: "未知"
            val updateDescription = versionData.updateDescription?.takeIf { it.isNotBlank() } ?: "暂无更新说明"
            val downloadUrl = versionData.downloadUrl?.takeIf { it.isNotBlank() } ?: ""
            
            if (downloadUrl.isEmpty()) {
                Log.e(TAG, "Download URL is empty, cannot show update dialog")
                callback?.onVersionCheckCompleted(false)
                return
            }
            
            val builder = AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setMessage("当前版本：$currentVersion\n最新版本：$latestVersion\n\n更新内容：\n${updateDescription.replace("\\n", "\n")}")
                .setPositiveButton("立即更新") { _, _ ->
                    openBrowserToDownload(activity, downloadUrl)
                    // 如果是强制更新，延迟关闭应用
                    if (versionData.forceUpdate) {
                        // The app is closed one second after the browser is launched, using
                        // finishAffinity and then killing the process.
                        mainHandler.postDelayed({
                            try {
                                activity.finishAffinity()
                                android.os.Process.killProcess(android.os.Process.myPid())
                            } catch (e: Exception) {
                                Log.e(TAG, "Error closing app", e)
                            }
                        }, 1000)
                    }
                }
                .setCancelable(!versionData.forceUpdate)
            
            // 如果不是强制更新，添加取消按钮
            if (!versionData.forceUpdate) {
                builder.setNegativeButton("稍后更新") { dialog, _ ->
                    dialog.dismiss()
                    callback?.onVersionCheckCompleted(false)
                }
            }
            
            // Each dialog shown replaces the previous reference in the shared field.
            updateDialog = builder.create()
            // The dialog goes with the activity, so the static field holds neither past its end.
            activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) { updateDialog?.dismiss(); updateDialog = null }
            })
            // 再次检查Activity状态，防止在显示前Activity已销毁
            if (!activity.isFinishing && !activity.isDestroyed) {
                // If the activity is already finishing, nothing is shown and the callback is not
                // called.
                updateDialog?.show()
            }
            
        } catch (e: Exception) {
            Log.e(TAG, "Error showing update dialog", e)
            callback?.onVersionCheckCompleted(false)
        }
    }
    
    /**
     * 打开浏览器进行下载
     */
    private fun openBrowserToDownload(context: Context, downloadUrl: String) {
        try {
            // If no app can handle the URL, startActivity throws, and the catch below only logs
            // the error.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl))
            context.startActivity(intent)
        } catch (e: Exception) {
            Log.e(TAG, "Error opening browser", e)
        }
    }
    
    /**
     * 版本检测回调接口
     */
    interface VersionCheckCallback {
        /**
         * 版本检测完成回调
         * @param hasUpdate 是否有更新
         */
        fun onVersionCheckCompleted(hasUpdate: Boolean)
    }
    
    /**
     * 重置版本检测状态
     */
    fun resetVersionCheckState() {
        // After this call, the next checkVersion sends a new request instead of returning false.
        hasCheckedVersion = false
    }
    }
}
