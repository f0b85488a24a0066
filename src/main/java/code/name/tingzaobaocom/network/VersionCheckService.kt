package code.name.tingzaobaocom.network

import code.name.tingzaobaocom.util.VersionResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/** The update check on the service domain: tells whether a version newer than [version] exists. */
interface VersionCheckService {
    @GET("api/version.php")
    fun checkVersion(@Query("version") version: String): Call<VersionResponse>
}
