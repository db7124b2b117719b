/*
 * Serves one SOCKS5 client connection: it agrees on the no-authentication method, reads a CONNECT
 * request that names a domain, resolves and connects to that target, then relays bytes both ways
 * until the session ends. Callers run openStreams first, then negotiateAuth, then executeRequest,
 * and finally close. All blocking socket work runs on Dispatchers.IO. The public status field is
 * shared with callers: a value other than 1 or 2 makes the next client read throw, and leaving 2
 * ends the relay loop.
 */
package app.proxy

import app.relay.ClientClosedException
import app.relay.RelayException
import app.relay.RespondAndCloseException
import com.lanbevia.valueobjects.proxy.ProxyOptions
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.Socket
import java.net.SocketException
import java.net.UnknownHostException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * SOCKS5 proxy handler conform the rfc1928.
 */
class ProxyHandler(
    private val clientSocket: Socket, private val options: ProxyOptions, private val traffic: AtomicInteger
) {
    /**
     * Checked in both the greeting and the request, and echoed as the first byte of every reply.
     */
    private val socksVersion: Byte = 5
    private val cmdConnect: Byte = 1

    // Reply codes
    private val replyBadVersion: Byte = 1
    /**
     * Each code goes in the second byte of the ten-byte reply built by sendReply; 0 means success
     * and is sent after a successful connect.
     */
    private val replyHostUnreachable: Byte = 4
    private val replyConnectionRefused: Byte = 5
    private val replyCmdUnsupported: Byte = 7
    private val replyAddrUnsupported: Byte = 8

    // Address types
    private val addrIpv4: Byte = 1
    /**
     * executeRequest accepts only addrDomain; the other types are parsed only so their address
     * bytes are consumed before the request is rejected.
     */
    private val addrDomain: Byte = 3
    private val addrIpv6: Byte = 4

    /**
     * As a byte, -1 is sent as 0xFF, the method selection that tells the client none of its
     * methods is acceptable.
     */
    private val methodNoAcceptable: Byte = -1

    var status = 1 // Current status: 1 - initial, 2 - working
    private var clientInput: InputStream? = null
    private var clientOutput: OutputStream? = null
    private var targetSocket: Socket? = null
    private var workerJob: Job? = null

    /**
     * Must run first, because all later reads and writes use these stored streams through non-null
     * assertions.
     */
    suspend fun openStreams() {
        try {
            withContext(Dispatchers.IO) {
                clientInput = clientSocket.getInputStream()
                clientOutput = clientSocket.getOutputStream()
            }
        } catch (e: IOException) {
            throw RelayException("Can't get streams of clientSocket", e)
        }
    }

    /**
     * Authentication methods negotiation
     */
    suspend fun negotiateAuth() {
        // The version is checked only after the whole greeting has been read, so the error reply
        // follows a complete message.
        val ver = readByteFromClient()
        status = 2 // Session start
        try {
            // The read timeout is set only after the first byte arrives, so the wait for the
            // greeting uses the socket's existing timeout.
            clientSocket.soTimeout = (options.relaySocketReadTimeout)
        } catch (e: SocketException) {
            throw RelayException("Can't setSoTimeout of clientSocket", e)
        }

        val nMethods = readByteFromClient()
        // Sized 255 because the method count is a single byte.
        val methods = ByteArray(255)
        for (i in 0 until nMethods) {
            methods[i] = readByteFromClient()
        }

        if (ver != socksVersion) {
            sendReply(replyBadVersion)
            throw RelayException("Respond with error. Proxy client sent incorrect socks version in greeting message. ver=$ver")
        }

        // At the moment, only an authentication method of 0 is supported - no authorization required
        var methodNoAuthSupported = false
        // Method 0 is accepted at any position in the client's list.
        for (i in 0 until nMethods) {
            // No Auth mode
            if (methods[i] == 0.toByte()) {
                methodNoAuthSupported = true
                break
            }
        }

        if (methodNoAuthSupported) {
            // We choose no authentication method
            sendToClient(byteArrayOf(socksVersion, 0), 2)
        } else {
            sendToClient(byteArrayOf(socksVersion, methodNoAcceptable), 2)
            throw RelayException("Refused authentication. Proxy client doesn't support NO_AUTH authentication method")
        }
    }

    /**
     * Reads the whole request before validating it, then checks version, command, address type and
     * DNS resolution, in that order.
     */
    suspend fun executeRequest() {
        // Request
        val ver = readByteFromClient()
        val cmd = readByteFromClient()
        readByteFromClient() // reserved
        val atyp = readByteFromClient()

        val host = StringBuilder()

        // An unknown address type reads no address bytes, so the next two bytes become the port
        // before the type check rejects the request.
        when (atyp) {
            addrIpv4 -> {
                repeat(4) { readByteFromClient() }
            }

            addrDomain -> {
                val length = readByteFromClient()
                // The length byte is masked to 0..255, so 0xC8 reads 200 characters; each byte
                // becomes one character by its code.
                repeat(length.toInt() and 0xff) { host.append(readByteFromClient().toInt().toChar()) }
            }

            addrIpv6 -> {
                repeat(16) { readByteFromClient() }
            }
        }

        val portHigh = readByteFromClient()
        val portLow = readByteFromClient()

        if (ver != socksVersion) {
            sendReply(replyBadVersion)
            throw RelayException("Respond with error. Proxy client sent incorrect socks version in command message. ver=$ver")
        }

        if (cmd != cmdConnect) {
            sendReply(replyCmdUnsupported)
            throw RelayException("Respond with error. Proxy client sent unsupported command. cmd=$cmd")
        }

        if (atyp != addrDomain) {
            sendReply(replyAddrUnsupported)
            throw RelayException("Respond with error. Proxy client sent unsupported address type. dstAddrType=$atyp")
        }

        // A resolution failure sends host-unreachable and throws RespondAndCloseException rather
        // than RelayException.
        val address = try {
            withContext(Dispatchers.IO) { InetAddress.getByName(host.toString()) }
        } catch (e: UnknownHostException) {
            sendReply(replyHostUnreachable)
            throw RespondAndCloseException("Respond and close connection. Can't resolve a target host. dstAddr=${host}")
        }

        // Big-endian: a high byte of 0x01 and a low byte of 0xBB give (1 shl 8) or 187 = 443; the
        // masks keep a negative byte's sign out of the upper bits.
        val port = ((portHigh.toInt() and 0xff) shl 8) or (portLow.toInt() and 0xff)

        executeConnectCommand(address, port)
    }

    /**
     * Each socket is closed in its own try, so an error on the client still lets the target close;
     * targetSocket is null if no connection was made.
     */
    suspend fun close() {
        try {
            withContext(Dispatchers.IO) { clientSocket.close() }
        } catch (e: IOException) {
            // Errors on closing are ignored
        }
        try {
            targetSocket?.let { socket ->
                withContext(Dispatchers.IO) { socket.close() }
            }
        } catch (e: IOException) {
            // Errors on closing are ignored
        }
    }

    /**
     * The Socket constructor connects at once, so any connect failure is reported as connection
     * refused; the target gets the client's read timeout.
     */
    private suspend fun executeConnectCommand(address: InetAddress, port: Int) {
        try {
            withContext(Dispatchers.IO) {
                targetSocket = Socket(address, port)
                targetSocket!!.soTimeout = (options.relaySocketReadTimeout)
            }
        } catch (e: IOException) {
            sendReply(replyConnectionRefused)
            throw RespondAndCloseException("Respond and close connection. Can't connect to host. address=$address port=$port")
        }

        sendReply(0)

        pipeTo(targetSocket!!)
    }

    /**
     * Relays in both directions until the session stops, then rethrows any error a writer
     * recorded.
     */
    private suspend fun pipeTo(socket: Socket) {
        val (serverInput, serverOutput) = try {
            withContext(Dispatchers.IO) {
                socket.getInputStream() to socket.getOutputStream()
            }
        } catch (e: IOException) {
            throw RelayException("Can't get streams of serverSocket", e)
        }

        val running = AtomicBoolean(true)
        val lastActivity = AtomicLong(System.currentTimeMillis())
        // clientWriter pairs client input with target output and targetWriter the reverse; both
        // share the running flag, the activity timestamp and the traffic counter.
        val clientWriter = SocketWriter(
            clientSocket, clientInput!!, serverOutput!!,
            options, running, lastActivity, traffic
        )
        val targetWriter = SocketWriter(
            socket, serverInput!!, clientOutput!!,
            options, running, lastActivity, traffic
        )

        // Each writer runs in its own scope, so a failure of one doesn't cancel the other
        val clientJob = CoroutineScope(Dispatchers.Default).launch { clientWriter.run() }
        val targetJob = CoroutineScope(Dispatchers.Default).launch { targetWriter.run() }

        // Polls every 100 ms until status leaves 2, the shared flag is cleared, or either job
        // ends.
        while (status == 2 && running.get() && clientJob.isActive && targetJob.isActive) {
            delay(100)
        }

        // Clearing the shared flag signals the writer that is still running.
        running.set(false)

        // The client side's error is checked first, so when both writers failed, only that one
        // reaches the caller.
        clientWriter.error?.let { throw it }
        targetWriter.error?.let { throw it }
    }

    /**
     * The status check before each read lets a caller stop handshake parsing at the next byte.
     */
    private suspend fun readByteFromClient(): Byte {
        if (status != 1 && status != 2) {
            // An exception for immediate termination of the flow
            throw ClientClosedException(
                "Status changed"
            )
        }
        val result: Int = try {
            withContext(Dispatchers.IO) { clientInput!!.read() }
        } catch (e: IOException) {
            throw RelayException("Can't read from the proxy client input stream", e)
        }
        // read returns -1 at end of stream, which is turned into ClientClosedException instead of
        // a data byte.
        if (result == -1) {
            // Proxy client closed the stream
            throw ClientClosedException("Proxy client closed the stream")
        }
        return result.toByte()
    }

    private suspend fun sendToClient(bufArray: ByteArray, length: Int) {
        try {
            withContext(Dispatchers.IO) {
                clientOutput!!.write(bufArray, 0, length)
                clientOutput!!.flush()
            }
        } catch (e: IOException) {
            throw RelayException("Can't sent data to the proxy client", e)
        }
    }

    /**
     * Version, reply code, reserved 0, address type IPv4, four zero address bytes and two zero
     * port bytes: ten bytes in all.
     */
    private suspend fun sendReply(reply: Byte) {
        val buf = byteArrayOf(
            socksVersion, reply, 0, addrIpv4,
            0, 0, 0, 0,
            0, 0
        )
        sendToClient(buf, buf.size)
    }
}
