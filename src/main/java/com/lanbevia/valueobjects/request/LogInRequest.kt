/*
 * Carries the credentials and captcha token sent when logging in.
 */
package com.lanbevia.valueobjects.request

import androidx.annotation.Keep

@Keep
data class LogInRequest(
    val usernameOrEmail: String,
    val password: String,
    val androidCaptchaToken: String
)
