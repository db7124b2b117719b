/*
 * Response adding to success and message a device id, optional description and settings, and a
 * command list that defaults to empty.
 */
package com.lanbevia.valueobjects.response

import androidx.annotation.Keep
import com.lanbevia.valueobjects.model.Command
import com.lanbevia.valueobjects.proxy.DeviceSettings

@Keep
data class PingResponse(
    override val success: Boolean = false,
    override val message: String = "",

    val deviceId: String = "",
    val description: String? = null,
    val settings: DeviceSettings? = null,
    val commands: List<Command> = emptyList(),
) : BaseResponse()
