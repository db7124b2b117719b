package com.lanbevia.valueobjects.proxy

import androidx.annotation.Keep

/**
 * Backend-side settings of one device, returned with pings and sent back with the next one.
 */
@Keep
data class DeviceSettings(
    val price: Double? = null,
    val deadline: Long? = null,
    val sellAllowed: Boolean? = null,
)
