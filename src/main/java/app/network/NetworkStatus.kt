/*
 * Inspects the device and drives airplane mode to get a new mobile address. The query methods
 * answer at once from the environment, secure settings or ConnectivityManager, and runAsRoot
 * blocks until its shell exits. changeIp does its work on a new thread, using runAsRoot for
 * WithRoot and a voice-control intent for every other type, and returns the already started
 * thread.
 */
package app.network

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.provider.Settings
import app.model.ChangeIpType
import java.io.File
import kotlin.concurrent.thread

/**
 * What the device offers for the proxy: its connection, a root shell and the voice assistant,
 * and the change of IP through airplane mode that these allow.
 */
class NetworkStatus(private val context: Context) {

    /** A su binary on the PATH means the device can be rooted. */
    fun isDeviceRooted(): Boolean =
        System.getenv("PATH").orEmpty().split(':').any { File(it, "su").canExecute() }

    /** True while this app is the device's voice interaction service. */
    fun isVoiceServiceRunning(): Boolean =
        Settings.Secure.getString(context.contentResolver, "voice_interaction_service")
            ?.startsWith(context.packageName + "/") == true

    /**
     * The checks run in order, so a network reporting both Wi-Fi and cellular transport yields
     * WIFI; when the active network has no capabilities, the result is NONE.
     */
    fun getConnectionType(): String {
        val manager = context.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return "NONE"
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "WIFI"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "MOBILE"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ETHERNET"
            else -> "OTHER"
        }
    }

    /** Runs a command in the root shell; false when root is refused or the command fails. */
    fun runAsRoot(command: String): Boolean = try {
        // Merging stderr into stdout and reading the output to the end keeps the shell from
        // stalling on a full pipe before waitFor; exit code 0 gives true, any other code false.
        ProcessBuilder("su", "-c", command).redirectErrorStream(true).start().run {
            inputStream.readBytes()
            waitFor() == 0
        }
    } catch (e: Exception) {
        false
    }

    /**
     * Turns airplane mode on, waits delaySeconds and turns it off again, so the mobile network
     * hands out a new address: through the root shell, or through the voice assistant.
     */
    fun changeIp(type: ChangeIpType, delaySeconds: Int): Thread = thread {
        // Runs twice: the first pass enables airplane mode and sleeps, the second disables it
        // without waiting, so with delaySeconds 30 the device stays in airplane mode for about
        // 30000 ms.
        for (enabled in listOf(true, false)) {
            if (type == ChangeIpType.WithRoot) {
                runAsRoot(
                    "settings put global airplane_mode_on ${if (enabled) 1 else 0}; " +
                        "am broadcast -a android.intent.action.AIRPLANE_MODE --ez state $enabled"
                )
            } else {
                context.startActivity(
                    Intent(Settings.ACTION_VOICE_CONTROL_AIRPLANE_MODE)
                        .putExtra(Settings.EXTRA_AIRPLANE_MODE_ENABLED, enabled)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            }
            // The Long multiplication keeps a large delay from overflowing Int before the sleep.
            if (enabled) Thread.sleep(delaySeconds * 1000L)
        }
    }
}
