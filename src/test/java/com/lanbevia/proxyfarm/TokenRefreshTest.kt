/*
 * Drives the repository from the app's DI component against the test backend to check the
 * refresh-and-retry rule. @Before logs in, then each test makes the backend expire tokens and
 * sends a ping. With only the access token expired, the ping refreshes once and succeeds. When the
 * backend refuses a refresh as too frequent, the ping fails with the original refusal. When the
 * refresh token has expired too, the user is sent back to MainActivity, which then shows login.
 */
package com.lanbevia.proxyfarm

import android.content.Intent
import app.di.AppComponent
import app.model.DeviceMode
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Requests refused for an expired access token refresh the tokens once and try again. */
class TokenRefreshTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication() as App
    /**
     * This is a getter, so every use builds a new repository; the tests rely on those repositories
     * sharing the stored tokens.
     */
    private val repository get() = (app.generatedComponent() as AppComponent).buildRepository()

    @Before
    fun logIn() {
        runBlocking { assertTrue(repository.logIn("user@example.com", "secret", "captcha").success) }
    }

    @Test
    fun expiredAccessTokenIsRefreshedBehindAPing() {
        val before = repository.storage.accessToken
        repository.storage.saveToken("push-token")
        backend.expireAccessTokens()
        val response = runBlocking { repository.ping("WIFI", null, DeviceMode.OWN) }
        assertTrue(response.message, response.success)
        assertEquals(1, backend.refreshCount())
        assertNotEquals(before, repository.storage.accessToken)
        // 64 is the length of the backend's tokens: 32 random bytes written as hex.
        assertEquals(repository.storage.accessToken.length, 64)
        assertEquals("own", backend.pings().single().endpoint)
        assertEquals("push-token", backend.pings().single().body.get("fcmToken").asString)
    }

    @Test
    fun tooFrequentRefreshRetriesWithTheStoredTokensOnce() {
        // This first refresh records its time. With a 60 s minimum, the ping's refresh within that
        // minute is refused as too frequent, and refreshCount stays 1.
        runBlocking { repository.refreshTokens() }
        backend.setMinRefreshIntervalMillis(60_000)
        backend.expireAccessTokens()
        val response = runBlocking { repository.ping("WIFI", null, DeviceMode.OWN) }
        assertFalse(response.success)
        assertEquals("Invalid auth token", response.message)
        assertEquals(1, backend.refreshCount())
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun expiredRefreshTokenSendsTheUserBackToMainActivity() {
        backend.expireAccessTokens()
        backend.expireRefreshTokens()
        val response = runBlocking { repository.ping("WIFI", null, DeviceMode.SALE) }
        assertFalse(response.success)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        // Starting an activity from the application context requires FLAG_ACTIVITY_NEW_TASK.
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        assertTrue(backend.pings().isEmpty())
        // The fresh launch shows login, so the stored tokens were dropped.
        assertTrue(screen(launch()) is com.lanbevia.proxyfarm.fragments.login.LoginFragment)
    }
}
