/*
 * Outer version reply; checkVersion uses it only when code is 0 and data is non-null.
 */
package code.name.tingzaobaocom.util

import com.google.gson.annotations.SerializedName

data class VersionResponse(
    @SerializedName("code") val code: Int,
    @SerializedName("message") val message: String,
    @SerializedName("data") val data: VersionData?
)
