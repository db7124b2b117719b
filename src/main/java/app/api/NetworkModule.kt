/*
 * Two shared singletons that stay null until assigned, so every reader has to handle null.
 */
package app.api

import com.google.gson.Gson
import okhttp3.OkHttpClient

/**
 * The Gson and HTTP client the API clients share; set once by AppSetup before the first request.
 */
object NetworkModule {
    @JvmField
    var gson: Gson? = null

    @JvmField
    var client: OkHttpClient? = null
}
