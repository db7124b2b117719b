/*
 * Checks where MainActivity lands at start. With nothing stored, it shows LoginFragment, and by
 * then both notification channels exist and proxyModeScheduler has been injected. With an access
 * token and a refresh token in the prefs preferences, it shows MainFragment instead. launch and
 * screen are AppTest helpers.
 */
package com.lanbevia.proxyfarm;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;

import com.lanbevia.proxyfarm.fragments.login.LoginFragment;
import com.lanbevia.proxyfarm.fragments.main.MainFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTest {

    @Test
    public void loggedOutUserLandsOnLoginWithChannelsAndInjection() {
        MainActivity activity = launch();
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        assertNotNull(notifications.getNotificationChannel("USER_SPECIFIC"));
        assertNotNull(notifications.getNotificationChannel("PROXY_SERVICE"));
        assertNotNull(activity.proxyModeScheduler);
        assertTrue(screen(activity) instanceof LoginFragment);
    }

    @Test
    public void loggedInUserLandsOnMainScreen() {
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE).edit()
                .putString("accessToken", "a").putString("refreshToken", "r").commit();
        MainActivity activity = launch();
        assertTrue(screen(activity) instanceof MainFragment);
    }
}
