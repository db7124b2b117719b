package com.lanbevia.valueobjects.proxy

import androidx.annotation.Keep
import app.model.ChangeIpType

/**
 * What the user sets on the main screen; changeIpDelay is in seconds.
 */
@Keep
data class UserProxySettings(
    var description: String = "",
    var changeIpDelay: Int = 10,
    var changeIpEnabled: Boolean = false,
    var changeIpType: ChangeIpType = ChangeIpType.None,
)
