/*
 * Update details that Gson decodes from a version reply's data field; showUpdateDialog fills blank
 * text with placeholders and stops when downloadUrl is blank.
 */
package code.name.tingzaobaocom.util

import com.google.gson.annotations.SerializedName

data class VersionData(
    @SerializedName("hasUpdate") val hasUpdate: Boolean,
    @SerializedName("latestVersion") val latestVersion: String?,
    @SerializedName("currentVersion") val currentVersion: String?,
    @SerializedName("updateDescription") val updateDescription: String?,
    @SerializedName("forceUpdate") val forceUpdate: Boolean,
    @SerializedName("downloadUrl") val downloadUrl: String?
)
