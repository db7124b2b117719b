/*
 * Stored text that matches none of these values makes AppStorage.mode read back as OFF.
 */
package app.model

/**
 * Proxy mode of the device; value is the text stored and sent to the backend.
 */
enum class DeviceMode(@JvmField val value: String) {
    OFF("off"),
    OWN("own"),
    SALE("sale"),
}
