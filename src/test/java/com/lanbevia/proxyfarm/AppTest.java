/*
 * Base class of the app's Robolectric tests. Each test gets a fresh backend holding one confirmed
 * and one unconfirmed user, with its URL published in the proxyfarm.backend system property. The
 * static helpers drive the UI synchronously by idling the main looper after each action. waitUntil
 * polls for work that finishes on other threads, such as network replies.
 */
package com.lanbevia.proxyfarm;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import backend.Backend;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the backend stand-in for each test and opens the app as its launcher would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new Backend();
        // The third argument marks the e-mail as confirmed; the unconfirmed user provides
        // AccountTest's email_not_confirmed case.
        backend.addUser("user@example.com", "secret", true);
        backend.addUser("new@example.com", "secret", false);
        // Port 0 lets the system choose a free port, which url() then reports.
        backend.start(0);
        // Set after start so the URL holds the chosen port, and cleared in stopBackend so one
        // test's URL does not carry into the next.
        System.setProperty("proxyfarm.backend", backend.url());
    }

    @After
    public void stopBackend() {
        backend.stop();
        System.clearProperty("proxyfarm.backend");
    }

    protected static MainActivity launch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // setup runs create, start and resume; idling then runs posted work such as the first
        // navigation.
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** Runs the main looper until the condition holds, as work from other threads arrives. */
    protected static void waitUntil(BooleanSupplier condition) {
        // After ten seconds the test fails with AssertionError instead of hanging.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            try {
                // The sleep between polls gives background threads time to post their results.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static Fragment screen(FragmentActivity activity) {
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The screen on display is the nav host's primary navigation fragment.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    protected static void type(Activity activity, int fieldId, String text) {
        View field = activity.findViewById(fieldId);
        // The id may name a TextInputLayout rather than the EditText itself, and in that case its
        // inner field is used.
        EditText editText = field instanceof EditText ? (EditText) field
                : ((com.google.android.material.textfield.TextInputLayout) field).getEditText();
        editText.setText(text);
        ShadowLooper.idleMainLooper();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }
}
