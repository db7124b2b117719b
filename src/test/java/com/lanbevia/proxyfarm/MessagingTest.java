/*
 * Tests push token handling and incoming messages. A logged-in session is written before each
 * test, so MainActivity opens the main screen. The messaging service is built with Robolectric and
 * its callbacks are called directly.
 */
package com.lanbevia.proxyfarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.lanbevia.proxyfarm.services.MyFirebaseMessagingService;
import com.lanbevia.proxyservice.proxy.ProxyService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MessagingTest extends AppTest {
    private SharedPreferences prefs;

    @Before
    public void logIn() {
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0);
        prefs.edit().putString("accessToken", "a").putString("refreshToken", "r").commit();
    }

    @Test
    public void mainScreenFetchesATokenOnlyWhenNoneIsStored() {
        // The first launch, with no fcmToken stored, fetches and stores one; the second launch
        // must keep the stored value.
        launch();
        String token = prefs.getString("fcmToken", "");
        assertFalse(token.isEmpty());
        prefs.edit().putString("fcmToken", "kept").commit();
        launch();
        assertEquals("kept", prefs.getString("fcmToken", ""));
    }

    @Test
    public void serviceStoresNewTokensAndActsOnMessages() {
        // create runs onCreate, which injects appStorage and proxyModeScheduler. Calling the
        // callbacks before that would fail on the lateinit fields.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onNewToken("new-token");
        assertEquals("new-token", prefs.getString("fcmToken", ""));

        Bundle data = new Bundle();
        data.putString("title", "Proxy");
        data.putString("body", "Switched to rental");
        data.putString("mode", "sale");
        // All three keys come in one message: title and body make the notification, and mode sale
        // switches the device to rental.
        service.onMessageReceived(new RemoteMessage(data));
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("USER_SPECIFIC", shown.getChannelId());
        assertEquals("Switched to rental", shadowOf(shown).getContentText().toString());
        // Applying the mode stores it and starts ProxyService, as the next started service shows.
        assertEquals("sale", prefs.getString("mode", ""));
        assertEquals(ProxyService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }
}
