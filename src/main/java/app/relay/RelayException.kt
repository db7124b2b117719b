package app.relay

/**
 * A failure while relaying one SOCKS5 client; the connection is closed.
 */
open class RelayException(message: String, cause: Throwable? = null) : Exception(message, cause)

/** The client closed its side, or the relay was stopped. */
class ClientClosedException(message: String) : RelayException(message)

/** An error reply was already sent to the client; only closing is left. */
class RespondAndCloseException(message: String) : RelayException(message)
