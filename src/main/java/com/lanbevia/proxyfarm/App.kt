/*
 * Runs AppSetup once the base application has been created. Then, on Android O and later, it
 * registers two notification channels at default importance: "USER_SPECIFIC" for user-specific
 * notifications and "PROXY_SERVICE" for proxy service notifications.
 */
package com.lanbevia.proxyfarm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build

import app.di.BaseApplication

import setup.AppSetup

class App : BaseApplication() {

    override fun onCreate() {
        super.onCreate()
        AppSetup.initialize(this)

        // Notification channels exist only from API 26, so older devices skip the block and post
        // without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager =
                (getSystemService(NOTIFICATION_SERVICE) as NotificationManager)
            val channel = NotificationChannel(
                "USER_SPECIFIC",
                "User-specific notifications",
                NotificationManager.IMPORTANCE_DEFAULT,
            ).apply {
                description = "Make sound"
            }
            // Re-creating a channel with an existing ID on a later launch does not add a second
            // channel; it can update the name and description.
            notificationManager.createNotificationChannel(channel)
            val channelProxy = NotificationChannel(
                "PROXY_SERVICE",
                "Proxy service notifications",
                NotificationManager.IMPORTANCE_DEFAULT,
            ).apply {
                description = "Make sound"
            }
            notificationManager.createNotificationChannel(channelProxy)
        }
    }
}
