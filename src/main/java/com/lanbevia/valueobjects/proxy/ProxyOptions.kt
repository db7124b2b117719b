package com.lanbevia.valueobjects.proxy

import androidx.annotation.Keep

/**
 * Relay settings from the backend; timeouts in milliseconds, port the local SOCKS5 listener uses.
 */
@Keep
data class ProxyOptions(
    val relaySocketReadTimeout: Int = 30000,
    val pipeBufferSize: Int = 8192,
    val port: Int = 1080,
)
