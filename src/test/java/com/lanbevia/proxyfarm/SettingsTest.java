/*
 * Drives the main screen of a logged-in user under Robolectric. Each test launches MainActivity,
 * types and clicks through the settings views with AppTest's helpers, and checks visibility,
 * toasts, dialogs, started intents and what a relaunch restores. The root shell is watched through
 * files in SU_STATE_DIR: su.log collects the commands it was given, and a deny file makes it
 * refuse. Work the app finishes later is awaited with waitUntil, which polls suLog, the latest
 * toast or the started-activity queue. The description test also logs in through the repository
 * and sends a ping, to check that the backend receives the saved text.
 */
package com.lanbevia.proxyfarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.di.AppComponent;
import app.model.DeviceMode;
import app.repository.UserRepository;

import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings on the main screen, as a logged-in user works them. */
public class SettingsTest extends AppTest {
    /**
     * System.getenv gives null when SU_STATE_DIR is unset, and new File(null) then throws
     * NullPointerException, so the class cannot load without the variable.
     */
    static final File SU = new File(System.getenv("SU_STATE_DIR"));

    @Before
    public void loggedInWithFreshRootShell() throws Exception {
        // Storing both tokens, as StartTest does, makes launch open the main screen rather than
        // login.
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE).edit()
                .putString("accessToken", "a").putString("refreshToken", "r").commit();
        // mkdirs covers the first run. Deleting every file removes su.log and any deny file left
        // by an earlier test, so suLog starts empty and root is granted until a test creates deny.
        SU.mkdirs();
        for (File f : SU.listFiles()) f.delete();
    }

    static EditText field(MainActivity a, int id) {
        // The settings inputs are TextInputLayouts that wrap the EditText, so an id of any other
        // view type throws ClassCastException.
        return ((TextInputLayout) a.findViewById(id)).getEditText();
    }

    static boolean shown(MainActivity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Asserting isShowing fails the test when the latest dialog was already dismissed, instead
        // of reading a stale message.
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static String suLog() {
        try {
            // Any failure, including su.log not existing yet, gives an empty string, so waitUntil
            // can poll this before the shell has written anything.
            return new String(Files.readAllBytes(new File(SU, "su.log").toPath()));
        } catch (Exception e) {
            return "";
        }
    }

    @Test
    public void descriptionShowsSaveOnlyWhenChangedIsStoredAndPinged() throws Exception {
        MainActivity a = launch();
        // A whitespace-only text does not count as a change.
        type(a, R.id.description_input, "  ");
        assertFalse(shown(a, R.id.description_save_btn));
        // Each text differs from the stored one, so Save appears; saving makes it the stored
        // value, so Save hides again.
        for (String text : new String[] {" Phone A ", "Phone B"}) {
            type(a, R.id.description_input, text);
            assertTrue(shown(a, R.id.description_save_btn));
            click(a, R.id.description_save_btn);
            assertFalse(shown(a, R.id.description_save_btn));
            assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        }
        // Only a trailing space differs from the saved "Phone B", so once trimmed it is equal and
        // Save stays hidden.
        type(a, R.id.description_input, "Phone B ");
        assertFalse(shown(a, R.id.description_save_btn));

        // Losing the focus hides the keyboard.
        EditText input = field(a, R.id.description_input);
        // The field needs focus and a visible keyboard first, so that clearFocus has something to
        // hide; the shadow InputMethodManager records the soft input state.
        input.requestFocus();
        InputMethodManager imm = a.getSystemService(InputMethodManager.class);
        imm.showSoftInput(input, 0);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        input.clearFocus();
        assertFalse(shadowOf(imm).isSoftInputVisible());

        assertEquals("Phone B", field(launch(), R.id.description_input).getText().toString());
        UserRepository repository = ((AppComponent) ((App) RuntimeEnvironment.getApplication()).generatedComponent()).buildRepository();
        // From Java, a suspend function is called inside runBlocking by passing the coroutine's
        // continuation c as its last argument; logging in first gives the ping a valid token.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> repository.logIn("user@example.com", "secret", "d", c));
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> repository.ping("WIFI", null, DeviceMode.OWN, c));
        assertEquals("Phone B", backend.pings().get(0).body.get("description").getAsString());
    }

    @Test
    public void delaySaveButtonFollowsTheNumberAndSavesIt() {
        MainActivity a = launch();
        // Ticks change_ip_box first; the delay field then shows 10, its value before anything is
        // saved.
        click(a, R.id.change_ip_box);
        EditText delay = field(a, R.id.airplane_on_off_input);
        assertEquals("10", delay.getText().toString());
        // Empty and non-numeric text both differ from the stored 10, so Save shows, but it stays
        // disabled because neither can be saved as a number.
        for (String text : new String[] {"", "abc"}) {
            type(a, R.id.airplane_on_off_input, text);
            assertTrue(shown(a, R.id.airplane_on_off_save_btn));
            assertFalse(a.findViewById(R.id.airplane_on_off_save_btn).isEnabled());
        }
        type(a, R.id.airplane_on_off_input, "10");
        assertFalse(shown(a, R.id.airplane_on_off_save_btn));
        // 45 and then 7 are each new values: Save is enabled, and saving makes the value the
        // stored one, so Save hides; a relaunch then shows 7.
        for (String text : new String[] {"45", "7"}) {
            type(a, R.id.airplane_on_off_input, text);
            assertTrue(shown(a, R.id.airplane_on_off_save_btn));
            assertTrue(a.findViewById(R.id.airplane_on_off_save_btn).isEnabled());
            click(a, R.id.airplane_on_off_save_btn);
            assertFalse(shown(a, R.id.airplane_on_off_save_btn));
        }
        assertEquals("7", field(launch(), R.id.airplane_on_off_input).getText().toString());
    }

    @Test
    public void changeIpBoxesStoreTheChoiceAndShowDependentViews() {
        MainActivity a = launch();
        assertFalse(shown(a, R.id.change_type_layout));
        assertFalse(shown(a, R.id.change_ip_btn));
        click(a, R.id.change_ip_box);
        assertTrue(shown(a, R.id.change_type_layout));
        // Ticking change_ip_box alone shows the type choice, but none of the views tied to a type
        // until root or no-root is picked.
        assertFalse(shown(a, R.id.grant_root_btn) || shown(a, R.id.voice_assistant_layout) || shown(a, R.id.ip_not_configured));
        click(a, R.id.root_box);
        assertTrue(shown(a, R.id.grant_root_btn) && shown(a, R.id.change_ip_btn));
        assertFalse(shown(a, R.id.voice_assistant_layout) || shown(a, R.id.ip_not_configured));
        // root_box and no_root_box exclude each other. Ticking no_root_box unticks root_box and
        // swaps the root views for the voice ones. change_ip_btn hides because no voice assistant
        // is configured yet; in the next test, configuring one makes it show.
        click(a, R.id.no_root_box);
        assertFalse(((CheckBox) a.findViewById(R.id.root_box)).isChecked());
        assertTrue(shown(a, R.id.voice_assistant_layout) && shown(a, R.id.ip_not_configured));
        assertFalse(shown(a, R.id.grant_root_btn) || shown(a, R.id.change_ip_btn));

        MainActivity again = launch();
        assertTrue(((CheckBox) again.findViewById(R.id.change_ip_box)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.no_root_box)).isChecked());
        assertTrue(shown(again, R.id.voice_assistant_layout));
        // Unticking the only chosen type hides the views of both types.
        click(again, R.id.no_root_box);
        assertFalse(shown(again, R.id.voice_assistant_layout) || shown(again, R.id.ip_not_configured));
        click(again, R.id.change_ip_box);
        assertFalse(shown(again, R.id.change_type_layout));
    }

    @Test
    public void grantRootAsksTheRootShell() throws Exception {
        MainActivity a = launch();
        click(a, R.id.change_ip_box);
        click(a, R.id.root_box);
        click(a, R.id.grant_root_btn);
        // The click finishes asynchronously, so the test polls. A granted request logs exactly one
        // command, id, and shows no toast.
        waitUntil(() -> suLog().equals("id\n"));
        assertNull(ShadowToast.getLatestToast());
        // An empty deny file makes the shell refuse; the app reports this with a toast and keeps
        // the button for another try.
        new File(SU, "deny").createNewFile();
        click(a, R.id.grant_root_btn);
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Root access was not granted", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(a, R.id.grant_root_btn));
    }

    @Test
    public void changeIpNowThroughRootShellOrVoiceAssistant() throws Exception {
        MainActivity a = launch();
        click(a, R.id.change_ip_box);
        click(a, R.id.root_box);
        // A saved delay of 1 makes the run take at least 1000 ms from the click until state false
        // is logged, so the delay counts seconds.
        type(a, R.id.airplane_on_off_input, "1");
        click(a, R.id.airplane_on_off_save_btn);
        long start = System.currentTimeMillis();
        click(a, R.id.change_ip_btn);
        assertEquals("Changing the IP address\u2026", ShadowToast.getTextOfLatestToast());
        waitUntil(() -> suLog().contains("state false"));
        assertTrue(System.currentTimeMillis() - start >= 1000);
        assertTrue(suLog().indexOf("airplane_mode_on 1") < suLog().indexOf("airplane_mode_on 0"));

        Application app = RuntimeEnvironment.getApplication();
        // Registering this app, in package/class form, as the voice interaction service counts as
        // a configured assistant, so change_ip_btn shows in no-root mode.
        Settings.Secure.putString(app.getContentResolver(), "voice_interaction_service", app.getPackageName() + "/.Voice");
        click(a, R.id.no_root_box);
        assertTrue(shown(a, R.id.change_ip_btn));
        click(a, R.id.change_ip_btn);
        List<Intent> started = new ArrayList<>();
        // getNextStartedActivity takes one intent off the queue per call, so the lambda collects
        // intents until both have arrived.
        waitUntil(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) started.add(next);
            return started.size() == 2;
        });
        for (int i = 0; i < 2; i++) {
            assertEquals(Settings.ACTION_VOICE_CONTROL_AIRPLANE_MODE, started.get(i).getAction());
            // The default passed is the opposite of the expected value, so a missing extra fails.
            // The first intent must enable airplane mode (expects true, default false), and the
            // second must disable it (expects false, default true).
            assertEquals(i == 0, started.get(i).getBooleanExtra(Settings.EXTRA_AIRPLANE_MODE_ENABLED, i != 0));
        }
    }

    @Test
    public void infoVoiceAndBatteryDialogs() {
        MainActivity a = launch();
        click(a, R.id.info_btn);
        assertEquals(a.getString(R.string.info_message), dialogMessage());
        click(a, R.id.change_ip_box);
        click(a, R.id.no_root_box);
        click(a, R.id.voice_info_btn);
        assertEquals(a.getString(R.string.voice_assistant_problems_message), dialogMessage());

        Application app = RuntimeEnvironment.getApplication();
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // no activity resolves. Opening voice settings therefore fails, and the app answers with a
        // toast and closes the dialog.
        shadowOf(app).checkActivities(true);
        click(a, R.id.configure_voice_btn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.open_settings_btn).performClick();
        assertEquals("Voice assistant settings are not available on this device", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());

        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        // A resolver for VOICE_INPUT_SETTINGS lets the same click start that activity.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("android.settings.VOICE_INPUT_SETTINGS"), settings);
        click(a, R.id.configure_voice_btn);
        ShadowDialog.getLatestDialog().findViewById(R.id.open_settings_btn).performClick();
        assertEquals("android.settings.VOICE_INPUT_SETTINGS", shadowOf(a).getNextStartedActivity().getAction());
        click(a, R.id.configure_voice_btn);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cancel_btn).performClick();
        assertFalse(dialog.isShowing());

        // This is turned off again so that the battery request below needs no resolver.
        shadowOf(app).checkActivities(false);
        assertTrue(shown(a, R.id.optimization_card));
        click(a, R.id.optimization_btn);
        Intent request = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, request.getAction());
        assertEquals("package:" + app.getPackageName(), request.getDataString());
        // Once the shadow PowerManager reports the exemption, a fresh launch no longer shows the
        // card.
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        assertFalse(shown(launch(), R.id.optimization_card));
    }
}
