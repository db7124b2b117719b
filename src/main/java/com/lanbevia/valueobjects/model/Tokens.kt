/*
 * @Keep keeps the class and its field names through code shrinking; both tokens default to empty.
 */
package com.lanbevia.valueobjects.model

import androidx.annotation.Keep

@Keep
data class Tokens(
    val accessToken: String = "",
    val refreshToken: String = "",
)
