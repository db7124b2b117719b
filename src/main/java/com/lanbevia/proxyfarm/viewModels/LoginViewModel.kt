/*
 * Keeps the login screen's state as LiveData that the fragments observe. checkSession picks the
 * first screen, logIn waits for a captcha token before calling UserRepository, and logOut turns
 * the proxy off before clearing the tokens. The text fields are bound to email and password, which
 * are read as empty strings when null.
 */
package com.lanbevia.proxyfarm.viewModels

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.login.LoginTaskListener
import app.model.DeviceMode
import app.proxy.ProxyModeScheduler
import app.repository.UserRepository
import captcha.CaptchaVerifier
import com.lanbevia.valueobjects.response.BaseResponse
import kotlinx.coroutines.launch

/**
 * Session of the user: the splash check, logging in with e-mail, password and a captcha token,
 * and logging out.
 */
class LoginViewModel(
    private val userRepository: UserRepository,
    private val proxyModeScheduler: ProxyModeScheduler,
) : ViewModel() {
    /** Set once the user has logged out; the main screen then restarts the activity. */
    @JvmField
    val resetEvent = MutableLiveData<Unit>()

    /** Set when a log in attempt has ended, successful or not. */
    @JvmField
    val errorEvent = MutableLiveData<Unit?>()

    /** The failed reply of a log in attempt. */
    @JvmField
    val responseData = MutableLiveData<BaseResponse>()

    /**
     * Posted when a stored session is reused or a log in succeeds.
     */
    @JvmField
    val loggedInEvent = MutableLiveData<Unit>()

    /**
     * Posted when no session is to be resumed, which sends the user to log in.
     */
    @JvmField
    val loggedOutEvent = MutableLiveData<Unit>()

    @JvmField
    val email = MutableLiveData("")

    @JvmField
    val password = MutableLiveData("")

    /** A stored refresh token means a session to go on with, unless a new log in is asked for. */
    fun checkSession(logIn: Boolean) {
        // Only the refresh token is checked. If logIn is false or that token is empty, the user
        // goes to log in even when an access token is stored.
        if (logIn && userRepository.storage.refreshToken.isNotEmpty()) {
            loggedInEvent.value = Unit
        } else {
            loggedOutEvent.value = Unit
        }
    }

    fun logIn(context: Context) {
        // The captcha comes first. A captcha failure never reaches the repository and is reported
        // through LoginTaskListener instead.
        CaptchaVerifier.verify(context)
            .addOnSuccessListener { token ->
                viewModelScope.launch {
                    val response = userRepository.logIn(email.value.orEmpty(), password.value.orEmpty(), token)
                    if (response.success) loggedInEvent.value = Unit else responseData.value = response
                    // Set after every reply, successful or not, so the screen can end its progress
                    // state. A failed reply is already in responseData by the time this is set.
                    errorEvent.value = null
                }
            }
            .addOnFailureListener(LoginTaskListener(this, 0))
    }

    fun logOut() {
        // OFF is applied before the tokens are cleared, and the logout test then finds the mode
        // stored as off.
        proxyModeScheduler.applyMode(DeviceMode.OFF)
        userRepository.storage.clearTokens()
        resetEvent.value = Unit
    }
}
