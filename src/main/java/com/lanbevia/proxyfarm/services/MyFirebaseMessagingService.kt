/*
 * Turns Firebase Cloud Messaging traffic into local effects. onCreate must inject the fields
 * first, because both callbacks use the lateinit appStorage and proxyModeScheduler and would fail
 * before injection. A message's data map drives two separate steps: a notification when it has a
 * title, and a mode switch through ProxyModeScheduler when its mode text equals a DeviceMode
 * value.
 */
package com.lanbevia.proxyfarm.services

import android.app.NotificationManager
import androidx.core.app.NotificationCompat
import app.messaging.MessagingServiceInjector
import app.model.DeviceMode
import app.proxy.ProxyModeScheduler
import app.storage.AppStorage
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.lanbevia.proxyfarm.R
import dagger.hilt.android.internal.managers.ServiceComponentManager

/**
 * Push messages: a new token is stored for the next ping; a message is shown on the
 * USER_SPECIFIC channel, and a mode it carries is applied.
 */
class MyFirebaseMessagingService : FirebaseMessagingService() {
    lateinit var appStorage: AppStorage
    lateinit var proxyModeScheduler: ProxyModeScheduler

    override fun onCreate() {
        super.onCreate()
        (ServiceComponentManager(this).generatedComponent() as MessagingServiceInjector).injectMessagingService(this)
    }

    override fun onNewToken(token: String) {
        appStorage.saveToken(token)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        val data = message.data
        data["title"]?.let { title ->
            val notification = NotificationCompat.Builder(this, "USER_SPECIFIC")
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(data["body"])
                .setAutoCancel(true)
                .build()
            // The current time cut to an Int is the notification id, so messages a millisecond or
            // more apart usually get different ids and do not replace each other's notifications.
            getSystemService(NotificationManager::class.java)!!.notify(System.currentTimeMillis().toInt(), notification)
        }
        // A missing or unknown mode matches nothing and is ignored, so a message can carry a title
        // without a mode, or a mode without a title.
        DeviceMode.values().find { it.value == data["mode"] }?.let { proxyModeScheduler.applyMode(it) }
    }
}
