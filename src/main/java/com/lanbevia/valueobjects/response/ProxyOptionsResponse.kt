/*
 * Response wrapping ProxyOptions, defaulting to a freshly constructed ProxyOptions so the property
 * type stays non-null.
 */
package com.lanbevia.valueobjects.response

import androidx.annotation.Keep
import com.lanbevia.valueobjects.proxy.ProxyOptions

@Keep
data class ProxyOptionsResponse(
    override val success: Boolean = false,
    override val message: String = "",
    val options: ProxyOptions = ProxyOptions(),
) : BaseResponse()
