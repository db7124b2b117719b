/*
 * Wraps one SharedPreferences with typed properties. Every setter writes through apply, so getters
 * see the new value at once and it reaches disk later.
 */
package app.storage

import android.content.SharedPreferences
import app.model.DeviceMode

/**
 * The app's stored state: tokens, the chosen proxy mode and the messaging token. Other settings
 * live in the same preferences under their own keys (see UserRepository).
 */
class AppStorage(val prefs: SharedPreferences) {

    /**
     * Missing or unrecognised stored text reads as OFF, so the getter never returns null.
     */
    var mode: DeviceMode
        get() = DeviceMode.values().find { it.value == prefs.getString("mode", "") } ?: DeviceMode.OFF
        set(value) = prefs.edit().putString("mode", value.value).apply()

    /**
     * A missing key returns the given default, so the !! here never fails.
     */
    var accessToken: String
        get() = prefs.getString("accessToken", "")!!
        set(value) = prefs.edit().putString("accessToken", value).apply()

    var refreshToken: String
        get() = prefs.getString("refreshToken", "")!!
        set(value) = prefs.edit().putString("refreshToken", value).apply()

    /** Ends the session: without tokens the app opens on the login screen. */
    fun clearTokens() {
        accessToken = ""
        refreshToken = ""
    }

    fun getToken(): String = prefs.getString("fcmToken", "")!!

    fun saveToken(token: String) = prefs.edit().putString("fcmToken", token).apply()
}
