/*
 * Minimal BaseResponse with only a success flag and message, defaulting to false and empty.
 */
package com.lanbevia.valueobjects.response

import androidx.annotation.Keep

@Keep
data class MessageResponse(
    override val success: Boolean = false,
    override val message: String = "",
) : BaseResponse()
