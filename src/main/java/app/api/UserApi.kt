/*
 * Retrofit interface whose header parameters are sent exactly as given, so the caller supplies the
 * full Authorization value, including any scheme prefix.
 */
package app.api

import com.lanbevia.valueobjects.request.PingRequest
import com.lanbevia.valueobjects.response.PingResponse
import com.lanbevia.valueobjects.response.ProxyOptionsResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Proxy endpoints of the backend; each call carries the access token in the Authorization header.
 */
interface UserApi {
    @GET("proxy/options")
    suspend fun getProxyOptions(@Header("Authorization") token: String): ProxyOptionsResponse

    /**
     * The two ping calls have the same shape and differ only in path; both also send the device id
     * as a Device-Id header.
     */
    @POST("proxy/own/ping")
    suspend fun pingOwnedProxy(
        @Header("Authorization") authorizationToken: String,
        @Header("Device-Id") deviceId: String,
        @Body data: PingRequest,
    ): PingResponse

    @POST("proxy/sale/ping")
    suspend fun pingSaleProxy(
        @Header("Authorization") authorizationToken: String,
        @Header("Device-Id") deviceId: String,
        @Body data: PingRequest,
    ): PingResponse
}
