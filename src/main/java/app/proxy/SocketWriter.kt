package app.proxy

import com.lanbevia.valueobjects.proxy.ProxyOptions
import app.relay.RelayException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.Socket
import java.net.SocketTimeoutException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

/**
 * A writer. Writes everything it can from the input stream to the output stream
 */
class SocketWriter(
    /**
     * The input socket (needed to be able to change timeouts)
     */
    private val inputSocket: Socket,
    /**
     * The input stream to read from
     */
    private val inputStream: InputStream,
    /**
     * The output stream to write to
     */
    private val outputStream: OutputStream,
    /**
     * The proxy options
     */
    private val options: ProxyOptions,
    /**
     * Is the relay running
     */
    private val running: AtomicBoolean,
    /**
     * The socket timeout control
     */
    private val lastActivity: AtomicLong,
    /**
     * The number of bytes transferred
     */
    private val traffic: AtomicInteger
) {
    /**
     * Any error that happens while relaying. NULL if everything is OK
     */
    var error: RelayException? = null

    /**
     * The function that reads data in a loop
     */
    suspend fun run() {
        try {
            val data = ByteArray(options.pipeBufferSize)
            var readBytes: Int
            // Clearing running elsewhere stops this loop only once the current read returns.
            while (running.get()) {
                readBytes = try {
                    withContext(Dispatchers.IO) {
                        inputStream.read(data, 0, options.pipeBufferSize)
                    }
                } catch (e: SocketTimeoutException) {
                    // Idle time is measured from the shared lastActivity, not from this read, so a
                    // timeout ends the relay only after relaySocketReadTimeout has passed with no
                    // recorded activity.
                    val idleTime = (System.currentTimeMillis() - lastActivity.get())
                    if (idleTime >= options.relaySocketReadTimeout) {
                        error = RelayException("Can't read from the input stream", e)
                        break
                    } else {
                        // Wait only for what is left of the idle window. With a 30000 ms timeout
                        // and activity 12000 ms ago, the next read waits 18000 ms.
                        inputSocket.soTimeout = (options.relaySocketReadTimeout - idleTime).toInt()
                        continue
                    }
                } catch (e: IOException) {
                    // Input stream closed or something like that
                    error = RelayException("Can't read from the input stream", e)
                    break
                }
                // A negative count is end of stream, a normal close, so no error is set.
                if (readBytes < 0) {
                    break
                }
                lastActivity.set(System.currentTimeMillis())
                // After data arrives, the full timeout applies again, undoing any shortened wait.
                inputSocket.soTimeout = options.relaySocketReadTimeout
                // A read of zero bytes still counts as activity but writes nothing.
                if (readBytes > 0) {
                    try {
                        withContext(Dispatchers.IO) {
                            outputStream.write(data, 0, readBytes)
                        }
                    } catch (e: IOException) {
                        error = RelayException("Can't write to the output stream", e)
                        break
                    }
                    try {
                        withContext(Dispatchers.IO) {
                            outputStream.flush()
                        }
                    } catch (e: IOException) {
                        error = RelayException("Can't flush the output stream", e)
                        break
                    }
                    // Since we read and write the same number of bytes, we double the traffic since this is just one reader
                    traffic.addAndGet(readBytes * 2)
                }
            }
            // Every normal exit, clean or failed, tells the other side to stop.
            running.set(false)
        } catch (e: Exception) {
            e.printStackTrace()
            error = RelayException("Can't relay from the input socket", e)
            running.set(false)
        }
    }
}
