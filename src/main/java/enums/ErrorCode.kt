/*
 * Each constant carries its exact text in value, which Java reads as a plain field through
 * @JvmField. None holds the empty string, and IOError holds the exception class name rather than a
 * server sentence.
 */
package enums

/**
 * Server messages the app reacts to; value is the message text.
 */
enum class ErrorCode(@JvmField val value: String) {
    None(""),
    IOError("IOException"),
    InternalServerError("Internal server error"),
    InvalidCaptcha("Invalid verification captcha"),
    InvalidEmail("Invalid email"),
    InvalidPassword("Invalid password"),
    EmailNotConfirmed("Email not confirmed"),
    FrequentTokenUpdates("Too frequent token updates"),
    InvalidAuthToken("Invalid auth token"),
    RefreshTokenNotFound("Refresh token not found"),
    ExpiredRefreshToken("Refresh token expired"),
}
