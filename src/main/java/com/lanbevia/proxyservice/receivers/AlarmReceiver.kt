/*
 * On each alarm the receiver's fields are injected again and the stored mode is handed back to
 * ProxyModeScheduler. The alarm test shows this starts ProxyService again and leaves exactly one
 * alarm scheduled.
 */
package com.lanbevia.proxyservice.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.proxy.ProxyModeScheduler
import app.receivers.AlarmReceiverInjector
import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager

/**
 * Woken by the scheduler's alarm: applies the stored mode again, so a killed service comes back.
 */
class AlarmReceiver : BroadcastReceiver() {
    lateinit var proxyModeScheduler: ProxyModeScheduler

    override fun onReceive(context: Context, intent: Intent) {
        (BroadcastReceiverComponentManager.generatedComponent(context) as AlarmReceiverInjector).injectReceiver(this)
        proxyModeScheduler.applyMode(proxyModeScheduler.getMode())
    }
}
