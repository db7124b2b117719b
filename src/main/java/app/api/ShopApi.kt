/*
 * Retrofit interface; each suspend call POSTs its argument as the request body and returns the
 * parsed TokensResponse, throwing on failure.
 */
package app.api

import com.lanbevia.valueobjects.model.Tokens
import com.lanbevia.valueobjects.request.LogInRequest
import com.lanbevia.valueobjects.response.TokensResponse
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Account endpoints: log in and token refresh.
 */
interface ShopApi {
    @POST("auth/login")
    suspend fun onUserLogIn(@Body body: LogInRequest): TokensResponse

    @POST("auth/refresh")
    suspend fun onRefreshTokens(@Body tokens: Tokens): TokensResponse
}
