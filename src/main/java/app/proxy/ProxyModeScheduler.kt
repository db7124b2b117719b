/*
 * Single entry point for changing the proxy mode. applyMode writes the mode first. For OFF it then
 * stops the service and cancels the alarm; for any other mode it starts the service in the
 * foreground and schedules the alarm. Last, it broadcasts the mode text to this app only.
 */
package app.proxy

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import androidx.core.content.ContextCompat
import app.model.DeviceMode
import app.repository.UserRepository
import com.lanbevia.proxyservice.proxy.ProxyService
import com.lanbevia.proxyservice.receivers.AlarmReceiver

/**
 * Switches the proxy mode: stores it, starts or stops ProxyService, keeps an alarm that restores
 * the service while a mode is on, and tells the screens through PROXY_MODE_CHANGED.
 */
class ProxyModeScheduler(private val userRepository: UserRepository, private val context: Context) {

    fun getMode(): DeviceMode = userRepository.getMode()

    fun applyMode(mode: DeviceMode) {
        userRepository.storage.mode = mode
        val service = Intent(context, ProxyService::class.java)
        // Request code 0 and the same AlarmReceiver intent give an equal PendingIntent on every
        // call, so cancel removes the alarm set by an earlier call and a new schedule replaces it.
        val alarm = PendingIntent.getBroadcast(
            context, 0, Intent(context, AlarmReceiver::class.java), PendingIntent.FLAG_IMMUTABLE
        )
        val alarmManager = context.getSystemService(AlarmManager::class.java)!!
        if (mode == DeviceMode.OFF) {
            context.stopService(service)
            alarmManager.cancel(alarm)
        } else {
            ContextCompat.startForegroundService(context, service)
            // The alarm first fires roughly fifteen minutes from now and then about every fifteen
            // minutes, waking the device.
            alarmManager.setInexactRepeating(
                AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_FIFTEEN_MINUTES,
                AlarmManager.INTERVAL_FIFTEEN_MINUTES,
                alarm
            )
        }
        context.sendBroadcast(
            Intent("PROXY_MODE_CHANGED").putExtra("mode", mode.value).setPackage(context.packageName)
        )
    }
}
