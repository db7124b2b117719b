/*
 * Holds account and device state for the proxy app in AppStorage preferences and calls the shop
 * and user APIs. Login and token refresh write new tokens into storage, and makeRequest wraps an
 * API call so that an invalid-token failure triggers one refresh and one retry. ping builds a
 * request from device facts and stored settings. It sends the request through makeRequest to a
 * sale or owned endpoint, chosen from the stored and passed modes, and writes the returned device
 * id, description and settings back to preferences. Settings are kept as Gson JSON strings under
 * fixed preference keys.
 */
package app.repository

import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import android.os.Build
import android.util.Log
import com.lanbevia.proxyfarm.MainActivity
import com.lanbevia.valueobjects.model.Tokens
import com.lanbevia.valueobjects.proxy.DeviceSettings
import com.lanbevia.valueobjects.proxy.UserProxySettings
import com.lanbevia.valueobjects.request.LogInRequest
import com.lanbevia.valueobjects.request.PingRequest
import com.lanbevia.valueobjects.response.BaseResponse
import com.lanbevia.valueobjects.response.MessageResponse
import com.lanbevia.valueobjects.response.PingResponse
import com.lanbevia.valueobjects.response.TokensResponse
import com.google.gson.Gson
import app.storage.AppStorage
import app.model.DeviceMode
import enums.ErrorCode
import app.api.ShopApi
import app.api.UserApi

class UserRepository(
    val storage: AppStorage,
    val userApi: UserApi,
    val shopApi: ShopApi,
    val context: Context
) {
    val tag: String = "UserRepository"
    fun getMode(): DeviceMode = storage.mode


    fun loadProxySettings(): UserProxySettings {
        // A missing key yields an empty string, for which Gson returns null; that null and any
        // parse exception both fall back to default settings.
        val json = storage.prefs.getString("user_proxy_settings", "")!!
        return try {
            Gson().fromJson(json, UserProxySettings::class.java) ?: UserProxySettings()
        } catch (e: Exception) {
            UserProxySettings()
        }
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background.
     */
    fun saveProxySettings(proxySettings: UserProxySettings) {
        val json = Gson().toJson(proxySettings)
        storage.prefs.edit().apply {
            putString("user_proxy_settings", json)
            apply()
        }
    }

    suspend fun logIn(email: String, password: String, deviceName: String): BaseResponse {
        // Blank credentials are rejected locally without a network call.
        if (email.isNullOrEmpty() || password.isNullOrEmpty()) return MessageResponse(false, "Empty credentials")
        val response = try {
            val body = LogInRequest(email, password, deviceName)
            // A result that is not a TokensResponse fails this cast, and the exception is caught
            // below and turned into an error response, like a network failure.
            shopApi.onUserLogIn(body) as TokensResponse
        } catch (e: Exception) {
            return e.createErrorResponse()
        }

        // Tokens are stored only on success, so a failed login leaves the previous tokens in
        // place.
        if (response.success) {
            storage.accessToken = response.data.accessToken
            storage.refreshToken = response.data.refreshToken
        }
        return response
    }

    suspend fun refreshTokens(): BaseResponse {
        val accessToken = storage.accessToken
        // The access token comes from the storage property, but the refresh token is read from the
        // "refreshToken" preference; both must be non-empty to attempt a refresh.
        val refreshToken = storage.prefs.getString("refreshToken", "")!!
        if (accessToken.isNullOrEmpty() || refreshToken.isNullOrEmpty()) return MessageResponse(
            success = false,
            message = "Refresh token not found"
        )

        val response = try {
            shopApi.onRefreshTokens(Tokens(accessToken, refreshToken))
        } catch (e: Exception) {
            e.createErrorResponse()
        }

        Log.d(tag, "refreshTokens")

        when {
            response.success && response is TokensResponse -> {
                storage.accessToken = response.data.accessToken
                storage.refreshToken = response.data.refreshToken
            }

            else -> {
                // The failure message is matched against each ErrorCode value, and an unknown
                // message maps to None, which returns the failed response.
                val errorCode = ErrorCode.entries.find { it.value == response.message } ?: ErrorCode.None
                when (errorCode) {
                    // A too-frequent refresh is reported as success, so makeRequest goes on to
                    // retry with the tokens already stored.
                    ErrorCode.FrequentTokenUpdates -> return MessageResponse(true)
                    else -> return response
                }
            }
        }
        return response
    }

    /**
     * The call runs once, and only a failure whose message maps to InvalidAuthToken leads to a
     * refresh; every other result is returned as is.
     */
    suspend fun makeRequest(block: suspend () -> BaseResponse): BaseResponse {
        val response = block.invoke()
        if (response.success) return response
        val errorCode = ErrorCode.entries.find { it.value == response.message } ?: ErrorCode.None

        when (errorCode) {
            ErrorCode.InvalidAuthToken -> { // Refresh token
            }

            else -> return response
        }

        // Example: a ping fails with InvalidAuthToken, the refresh stores new tokens and the block
        // runs again; the block reads the access token inside itself, so the retry uses the new
        // token.
        val refreshResponse = refreshTokens()
        if (!refreshResponse.success) {
            val errorCode = ErrorCode.entries.find { it.value == refreshResponse.message } ?: ErrorCode.None
            when (errorCode) {
                ErrorCode.RefreshTokenNotFound, ErrorCode.ExpiredRefreshToken -> {
                    // A missing or expired refresh token sends the user back to MainActivity.
                    // NEW_TASK is needed because this context need not be an Activity.
                    // The session ends here, so MainActivity opens on the login screen.
                    storage.clearTokens()
                    val intent = Intent(context, MainActivity::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    context.startActivity(intent)
                }

                else -> {

                }
            }
            // When the refresh fails, the caller gets the original failed response, not the
            // refresh error.
            return response
        }

        // The retry happens only once, and a second failure is returned without another refresh.
        return block.invoke()
    }

    suspend fun ping(connectionType: String, ping: Int?, deviceMode: DeviceMode): BaseResponse {
        val mode = getMode()
        val userProxySettings = loadProxySettings()
        val deviceSettingsString = when {
            // The stored mode comes first, as for the endpoint below; the argument counts only
            // when the stored mode is OFF.
            mode == DeviceMode.OWN || mode == DeviceMode.OFF && deviceMode == DeviceMode.OWN -> storage.prefs.getString(
                "own_device_settings",
                ""
            )!!

            // Unlike the first branch, this one does not require the stored mode to be OFF, so a
            // passed SALE picks rental settings whenever the stored mode is not OWN.
            getMode() == DeviceMode.SALE || deviceMode == DeviceMode.SALE -> storage.prefs.getString(
                "rental_device_settings",
                ""
            )!!

            else -> ""
        }

        // Empty or malformed settings give null, and price, deadline and sellAllowed are then sent
        // as null.
        val deviceSettings: DeviceSettings? = try {
            Gson().fromJson(
                deviceSettingsString,
                DeviceSettings::class.java
            )
        } catch (e: Exception) {
            null
        }
        val pingRequest = PingRequest(
            deviceModel = Build.MODEL,
            proxyMode = mode.value,
            batteryCharge = context.getSystemService(BatteryManager::class.java)!!
                .getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY),
            androidVersion = Build.VERSION.RELEASE,
            connectionType = connectionType,
            appVersion = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "",
            fcmToken = storage.getToken(),
            changeIpAllowed = userProxySettings.changeIpEnabled,
            description = userProxySettings.description,
            ping = ping,
            price = deviceSettings?.price,
            deadline = deviceSettings?.deadline,
            sellAllowed = deviceSettings?.sellAllowed
        )
        Log.d(tag, "ping: $pingRequest")
        val response = makeRequest {
            try {
                val accessToken = storage.accessToken
                // An unset device id is sent as an empty string.
                val deviceId = storage.prefs.getString("device_id", "")!!
                when {
                    // Example: stored OWN with a passed SALE reads the own settings above and
                    // pings the owned endpoint, while stored OFF with a passed SALE uses rental
                    // settings and the sale endpoint.
                    mode == DeviceMode.SALE || mode == DeviceMode.OFF && deviceMode == DeviceMode.SALE -> userApi.pingSaleProxy(
                        authorizationToken = accessToken,
                        deviceId = deviceId,
                        data = pingRequest
                    )

                    else -> userApi.pingOwnedProxy(
                        authorizationToken = accessToken,
                        deviceId = deviceId,
                        data = pingRequest
                    )
                }
            } catch (e: Exception) {
                // Exceptions become error responses inside the block, so makeRequest can read
                // their message and decide on a refresh.
                e.createErrorResponse()
            }
        }

        // Error responses and other response types skip all write-back and are returned unchanged.
        when(response) {
        is PingResponse -> {
                // An empty id from the server keeps the one already stored.
                if(response.deviceId.isNotEmpty()){
                    storage.prefs.edit().apply {
                        putString("device_id", response.deviceId)
                        apply()
                    }
                }
                // A returned description replaces the stored one, and the other proxy settings
                // loaded at the start are kept.
                response.description?.let {
                    saveProxySettings(userProxySettings.copy(description = it))
                }
                response.settings?.let { settings ->
                    // The mode is read again here, as it may have changed while the request was running
                    when{
                        getMode() == DeviceMode.OWN || getMode() == DeviceMode.OFF && deviceMode == DeviceMode.OWN -> {
                            storage.prefs.edit().apply {
                                putString("own_device_settings", Gson().toJson(settings))
                                apply()
                            }
                        }
                        getMode() == DeviceMode.SALE || deviceMode == DeviceMode.SALE -> {
                            storage.prefs.edit().apply {
                                putString("rental_device_settings", Gson().toJson(settings))
                                apply()
                            }
                        }

                        else -> {}
                    }
                }
            }
        }

        return response
    }
}
