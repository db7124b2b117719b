/*
 * Runs a local SOCKS5 listener inside a foreground service. onStartCommand posts the ongoing
 * notification on every start but launches serve only once, guarded by started. serve fetches
 * ProxyOptions from the backend, binds the ServerSocket, starts the ping loop and then accepts
 * clients, relaying each one in its own IO coroutine. Every ProxyHandler shares the one traffic
 * counter. onDestroy cancels the scope and closes the socket, which ends the accept loop.
 */
package com.lanbevia.proxyservice.proxy

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.os.SystemClock
import android.util.Log
import androidx.core.app.NotificationCompat
import app.di.ProxyServiceInjector
import app.network.NetworkStatus
import app.proxy.ProxyHandler
import app.repository.GetProxyOptionsBlock
import app.repository.UserRepository
import com.lanbevia.proxyfarm.R
import com.lanbevia.valueobjects.proxy.ProxyOptions
import com.lanbevia.valueobjects.response.ProxyOptionsResponse
import dagger.hilt.android.internal.managers.ServiceComponentManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.atomic.AtomicInteger

/**
 * Foreground service of the own and rental modes: a SOCKS5 proxy on the port the backend's
 * options give, relaying each client through ProxyHandler, and a ping to the backend every minute.
 */
class ProxyService : Service() {
    lateinit var networkStatus: NetworkStatus
    lateinit var userRepository: UserRepository

    /** Bytes relayed since the service started. */
    @JvmField
    val traffic = AtomicInteger()

    /**
     * SupervisorJob keeps a failing relay or ping coroutine from cancelling its siblings and the
     * accept loop.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var serverSocket: ServerSocket? = null
    private var started = false
    /**
     * Round-trip time of the previous ping in milliseconds, or null before the first ping; each
     * ping reports the duration of the ping before it.
     */
    private var lastPing: Int? = null

    override fun onCreate() {
        super.onCreate()
        (ServiceComponentManager(this).generatedComponent() as ProxyServiceInjector).injectProxyService(this)
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val notification = NotificationCompat.Builder(this, "PROXY_SERVICE")
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(getString(R.string.proxy_service_title))
            .setOngoing(true)
            .build()
        // Runs on every start command, so a repeated start still keeps the service in the
        // foreground.
        startForeground(NOTIFICATION_ID, notification)
        if (!started) {
            started = true
            scope.launch { serve() }
        }
        return START_STICKY
    }

    private suspend fun serve() {
        // Any reply that is not a ProxyOptionsResponse, such as a failed one, falls back to the
        // ProxyOptions defaults, which include port 1080.
        val options = (GetProxyOptionsBlock(userRepository)() as? ProxyOptionsResponse)?.options ?: ProxyOptions()
        val server = ServerSocket(options.port)
        // serverSocket is set only after the bind succeeds, so onDestroy closes only a socket that
        // was opened.
        serverSocket = server
        scope.launch {
            // The ping loop runs beside the accept loop and ends when the scope is cancelled,
            // because delay is cancellable.
            while (isActive) {
                ping()
                delay(PING_INTERVAL_MS)
            }
        }
        while (!server.isClosed) {
            val client = try {
                // accept blocks its IO thread. Closing serverSocket in onDestroy makes it throw,
                // and the break then ends serve.
                server.accept()
            } catch (e: Exception) {
                break
            }
            scope.launch { relay(client, options) }
        }
    }

    private suspend fun ping() {
        val start = SystemClock.elapsedRealtime()
        val response = userRepository.ping(networkStatus.getConnectionType(), lastPing, userRepository.getMode())
        // The time covers the whole repository call, network included, and is sent with the next
        // ping rather than this one.
        lastPing = (SystemClock.elapsedRealtime() - start).toInt()
        Log.d(TAG, "ping: ${response.success} ${response.message}")
    }

    private suspend fun relay(client: Socket, options: ProxyOptions) {
        val handler = ProxyHandler(client, options, traffic)
        try {
            // These steps must run in this order: open the streams, negotiate the SOCKS5 method,
            // then carry out the client's request. A failure at any step ends this client's relay.
            handler.openStreams()
            handler.negotiateAuth()
            handler.executeRequest()
        } catch (e: Exception) {
            Log.d(TAG, "relay ended: ${e.message}")
        } finally {
            // The handler is closed whatever the outcome, including after a failed step.
            handler.close()
        }
    }

    override fun onDestroy() {
        // Cancelling first stops the ping loop; closing the socket then wakes the blocked accept.
        scope.cancel()
        serverSocket?.close()
        super.onDestroy()
    }

    companion object {
        private const val TAG = "ProxyService"
        private const val NOTIFICATION_ID = 1
        private const val PING_INTERVAL_MS = 60_000L
    }
}
