/*
 * Robolectric tests of the login screen against the backend that AppTest starts. They cover
 * logging in, when submit is enabled, failed attempts and their toasts, and logging out. Each test
 * launches MainActivity and drives it through AppTest's helpers, which idle the main looper after
 * every step. Outcomes are read from the app's "prefs" SharedPreferences and from the fragment
 * shown in the navigation host.
 */
package com.lanbevia.proxyfarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import captcha.CaptchaVerifier;

import com.lanbevia.proxyfarm.fragments.login.LoginFragment;
import com.lanbevia.proxyfarm.fragments.main.MainFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTest {

    /**
     * Mode 0 is Context.MODE_PRIVATE. The assertions show this is the same file where the app
     * keeps its tokens and mode.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0);
    }

    private static void submit(MainActivity activity, String email, String password) {
        type(activity, R.id.email_field, email);
        type(activity, R.id.password_field, password);
        click(activity, R.id.submit_btn);
    }

    @Test
    public void logInStoresTokensAndOpensMainScreen() {
        MainActivity activity = launch();
        submit(activity, "user@example.com", "secret");
        // Right after submit, before any reply arrives, the progress bar shows and the inputs are
        // disabled.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress_bar).getVisibility());
        assertFalse(activity.findViewById(R.id.email_field).isEnabled());
        assertFalse(activity.findViewById(R.id.submit_btn).isEnabled());
        waitUntil(() -> screen(activity) instanceof MainFragment);
        // Checks the length rather than a value, because the token is issued by the backend.
        assertEquals(64, prefs().getString("accessToken", "").length());
        // Exactly one login request reached the backend, so the submit was neither repeated nor
        // retried.
        assertEquals(1, backend.loginCount());
    }

    @Test
    public void submitIsEnabledOnlyWithBothFields() {
        MainActivity activity = launch();
        type(activity, R.id.email_field, "user@example.com");
        // One filled field is not enough. Clearing the e-mail later disables the button again, so
        // the rule is checked on every change.
        assertFalse(activity.findViewById(R.id.submit_btn).isEnabled());
        type(activity, R.id.password_field, "secret");
        assertTrue(activity.findViewById(R.id.submit_btn).isEnabled());
        type(activity, R.id.email_field, "");
        assertFalse(activity.findViewById(R.id.submit_btn).isEnabled());
    }

    @Test
    public void failedLogInShowsItsReasonAndEnablesTheFieldsAgain() {
        MainActivity activity = launch();
        // Each row holds e-mail, password and the name of the string resource the toast must show.
        // The first two rows expect the same message for a wrong password and for an unknown user.
        String[][] cases = {
                {"user@example.com", "wrong", "invalid_email_or_password"},
                {"nobody@example.com", "secret", "invalid_email_or_password"},
                {"new@example.com", "secret", "email_not_confirmed"},
                {"user@example.com", "secret", "failed_to_solve_captcha"},
                {"user@example.com", "secret", "io_exception_description"},
        };
        for (String[] c : cases) {
            // The captcha failure is set just before its own row. The stopped backend stays down
            // for every row after it, so the IO row has to come last.
            if (c[2].equals("failed_to_solve_captcha")) {
                CaptchaVerifier.nextFailure = new IllegalStateException("no captcha");
            } else if (c[2].equals("io_exception_description")) {
                backend.stop();
            }
            ShadowToast.reset();
            submit(activity, c[0], c[1]);
            // The progress bar turning INVISIBLE marks the end of an attempt.
            waitUntil(() -> activity.findViewById(R.id.progress_bar).getVisibility() == View.INVISIBLE);
            // Resolves the resource id by name so the table can hold names. c[2] is the assert
            // message, so a failure shows which row broke.
            int text = activity.getResources().getIdentifier(c[2], "string", activity.getPackageName());
            assertEquals(c[2], activity.getString(text), ShadowToast.getTextOfLatestToast());
            assertTrue(activity.findViewById(R.id.password_field).isEnabled());
            assertTrue(activity.findViewById(R.id.submit_btn).isEnabled());
            assertTrue(screen(activity) instanceof LoginFragment);
        }
        // No failed attempt may leave an access token behind.
        assertEquals("", prefs().getString("accessToken", ""));
    }

    @Test
    public void logOutClearsTokensAndRestartsOnTheLoginScreen() {
        // commit writes synchronously, so the launched activity already finds a session and opens
        // the main screen.
        prefs().edit().putString("accessToken", "a").putString("refreshToken", "r").commit();
        MainActivity activity = launch();
        click(activity, R.id.logOutBtn);
        // Logging out asks for confirmation; the positive button confirms it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits on the refresh token, because the clearing may land after the click returns.
        waitUntil(() -> prefs().getString("refreshToken", "").isEmpty());
        assertEquals("", prefs().getString("accessToken", ""));
        // Logging out also stores the mode as off, matching the applyMode(DeviceMode.OFF) call in
        // LoginViewModel.
        assertEquals("off", prefs().getString("mode", ""));
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The restart uses FLAG_ACTIVITY_CLEAR_TOP. A fresh launch then opens the login screen,
        // because no refresh token is stored.
        assertNotEquals(0, restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertTrue(screen(launch()) instanceof LoginFragment);
    }
}
