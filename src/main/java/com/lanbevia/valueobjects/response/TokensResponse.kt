/*
 * Response wrapping Tokens in data, defaulting to a freshly constructed Tokens alongside success
 * and message.
 */
package com.lanbevia.valueobjects.response

import androidx.annotation.Keep
import com.lanbevia.valueobjects.model.Tokens

@Keep
data class TokensResponse(
    override val success: Boolean = false,
    override val message: String = "",
    val data: Tokens = Tokens(),
) : BaseResponse()
