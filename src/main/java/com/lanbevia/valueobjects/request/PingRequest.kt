/*
 * Bundles device, connection and app state into one ping payload; ping, price, deadline and
 * sellAllowed may be null, the last three by default.
 */
package com.lanbevia.valueobjects.request

import androidx.annotation.Keep

@Keep
data class PingRequest(
    val deviceModel: String,
    val proxyMode: String,
    val batteryCharge: Int,
    val androidVersion: String,
    val connectionType: String,
    val appVersion: String,
    val fcmToken: String,
    val changeIpAllowed: Boolean,
    val description: String,
    val ping: Int?,
    val price: Double? = null,
    val deadline: Long? = null,
    val sellAllowed: Boolean? = null,
)
