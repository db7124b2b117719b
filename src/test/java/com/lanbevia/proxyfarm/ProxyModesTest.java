/*
 * End-to-end tests of the proxy modes. They log in with proxy options that point to a free local
 * port, press the mode buttons, answer the VPN consent request and run the started ProxyService
 * under Robolectric. They check the stored mode, the alarm that restarts the service, the pings
 * the backend receives, real SOCKS5 traffic relayed to a local HTTP server, and the SOCKS5 error
 * replies. @After destroys any service or web server a test leaves behind, so the port is free
 * again for the next test.
 */
package com.lanbevia.proxyfarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Button;

import androidx.navigation.fragment.NavHostFragment;

import app.di.AppComponent;
import app.model.DeviceMode;
import app.repository.UserRepository;

import backend.Backend;

import com.lanbevia.proxyfarm.fragments.main.MainFragment;
import com.lanbevia.proxyservice.proxy.ProxyService;
import com.lanbevia.proxyservice.receivers.AlarmReceiver;
import com.sun.net.httpserver.HttpServer;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

public class ProxyModesTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
    /**
     * Found by binding and closing a socket; logIn hands it to the backend's proxy options so
     * ProxyService listens on it.
     */
    private final int port = freePort();
    private ServiceController<ProxyService> service;
    private HttpServer web;

    @After
    public void stopServers() {
        if (service != null) service.destroy();
        if (web != null) web.stop(0);
    }

    @Test
    public void ownModeRelaysClientsAndPingsOwnEndpoint() throws Exception {
        // The stored settings JSON holds only a description, which the ping body must then carry.
        prefs.edit().putString("user_proxy_settings", "{\"description\":\"Phone A\"}").commit();
        MainActivity activity = logIn();
        // With RESULT_OK the mode becomes own: the own button reads On and stays enabled, and the
        // rental button is disabled.
        answerConsent(activity, R.id.own_proxy_enabled_btn, Activity.RESULT_OK);
        assertButtons(activity, "On", true, "Off", false);
        assertEquals("own", prefs.getString("mode", ""));
        // Turning a mode on schedules a single alarm.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ProxyService proxy = runStartedService();

        // Pings run on the service's IO scope, so the test polls for the first one.
        waitUntil(() -> !backend.pings().isEmpty());
        Backend.Ping ping = backend.pings().get(0);
        assertEquals("own", ping.endpoint);
        assertEquals("own", ping.body.get("proxyMode").getAsString());
        assertEquals("Phone A", ping.body.get("description").getAsString());
        // The app ends up storing the same device id that the ping carried; the test waits because
        // this happens after the reply.
        waitUntil(() -> ping.deviceId.equals(prefs.getString("device_id", "")));

        byte[] page = "<html>hello</html>".getBytes(StandardCharsets.UTF_8);
        // Port 0 on loopback picks a free port; the handler sends a fixed page and closes the
        // exchange.
        web = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        web.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        web.start();
        // An HTTP/1.0 request makes the server close the connection after replying, so
        // readAllBytes returns at the end of the page.
        byte[] request = "GET / HTTP/1.0\r\nHost: localhost\r\n\r\n".getBytes(StandardCharsets.US_ASCII);
        String response;
        // Java's SOCKS Proxy performs the greeting and CONNECT against ProxyService's port.
        try (Socket client = new Socket(new Proxy(Proxy.Type.SOCKS, new InetSocketAddress("127.0.0.1", port)))) {
            client.setSoTimeout(5000);
            // createUnresolved leaves the name unresolved, so the CONNECT carries the domain name
            // and the relay resolves localhost itself.
            client.connect(InetSocketAddress.createUnresolved("localhost", web.getAddress().getPort()), 5000);
            client.getOutputStream().write(request);
            response = new String(client.getInputStream().readAllBytes(), StandardCharsets.ISO_8859_1);
        }
        assertTrue(response, response.startsWith("HTTP/1.1 200") && response.endsWith("<html>hello</html>"));
        // Each relayed byte counts twice, once read and once written.
        int relayed = 2 * (request.length + response.length());
        // Worked example: the 35-byte request and, say, a 120-byte reply give 2 × 155 = 310. The
        // test polls because counting finishes on the relay's own coroutine.
        waitUntil(() -> proxy.traffic.get() == relayed);

        // Clicking the active button again turns own off: both buttons read Off and are enabled,
        // the service is stopped and the alarm is removed.
        click(activity, R.id.own_proxy_enabled_btn);
        assertButtons(activity, "Off", true, "Off", true);
        assertEquals(ProxyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertEquals("off", prefs.getString("mode", ""));
        // Destroying the controller runs onDestroy, which closes the listening socket. service is
        // set to null so @After does not destroy it a second time.
        service.destroy();
        service = null;
        // A refused connection proves the listener is gone; a successful connect means it is still
        // accepting.
        waitUntil(() -> { // the listening socket closes once its accepting thread has woken
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                return false;
            } catch (IOException e) {
                return true;
            }
        });
    }

    @Test
    public void rentalModePingsSaleEndpointAndKeepsSettings() throws Exception {
        MainActivity activity = logIn();
        answerConsent(activity, R.id.rental_proxy_enabled_btn, Activity.RESULT_OK);
        // Rental mirrors the own test: the rental button reads On, and own reads Off and is
        // disabled.
        assertButtons(activity, "Off", false, "On", true);
        runStartedService();
        // The ping reply's settings land under rental_device_settings, with sellAllowed true
        // coming from the backend.
        waitUntil(() -> prefs.getString("rental_device_settings", "").contains("\"sellAllowed\":true"));
        Backend.Ping ping = backend.pings().get(0);
        assertEquals("sale", ping.endpoint);
        assertEquals("sale", ping.body.get("proxyMode").getAsString());

        // A ping asked for in OWN mode while SALE is stored follows the stored mode.
        prefs.edit().putString("own_device_settings", "{\"price\":5.0}").commit();
        // Builds a repository from the app component so ping can be called directly, outside the
        // service.
        UserRepository repository = ((AppComponent) ((App) app).generatedComponent()).buildRepository();
        // Java calls the suspend ping by passing runBlocking's continuation, done, as its last
        // argument.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, done) -> repository.ping("WIFI", null, DeviceMode.OWN, done));
        // The price sent is 1.0, not the 5.0 stored for own, and the own settings are left as
        // written.
        assertEquals(1.0, backend.pings().get(backend.pings().size() - 1).body.get("price").getAsDouble(), 0);
        assertEquals("{\"price\":5.0}", prefs.getString("own_device_settings", ""));

        // Off and on again: the consent is remembered, so no request is raised.
        click(activity, R.id.rental_proxy_enabled_btn);
        // A null prepare result makes VpnService.prepare report consent as already given, so the
        // click starts the service without an activity for result.
        ShadowVpnService.setPrepareResult(null);
        click(activity, R.id.rental_proxy_enabled_btn);
        // The second switch-on started no consent screen.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(ProxyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertButtons(activity, "Off", false, "On", true);
    }

    @Test
    public void refusedConsentLeavesModeOffWithMessage() {
        MainActivity activity = logIn();
        // With RESULT_CANCELED the app shows the VPN description as a toast, keeps the mode off,
        // starts no service and leaves both buttons Off and enabled.
        answerConsent(activity, R.id.own_proxy_enabled_btn, Activity.RESULT_CANCELED);
        assertEquals(app.getString(R.string.vpn_description), ShadowToast.getTextOfLatestToast());
        assertEquals("off", prefs.getString("mode", ""));
        assertNull(shadowOf(app).getNextStartedService());
        assertButtons(activity, "Off", true, "Off", true);
    }

    @Test
    public void socksErrorsGetTheHandlersReplyCodes() throws Exception {
        logIn();
        // Waiting for the first ping proves serve has fetched its options and bound the port,
        // because the ping loop starts only after the bind.
        service = Robolectric.buildService(ProxyService.class).create().startCommand(0, 1);
        waitUntil(() -> !backend.pings().isEmpty());
        // Greeting bytes: version 5, one method, method 0 for no authentication.
        byte[] hello = {5, 1, 0};
        // The expected codes are the SOCKS5 reply codes: 1 general failure, 4 host unreachable, 5
        // connection refused, 7 command not supported and 8 address type not supported.
        assertEquals(1, socksReply(new byte[] {4, 1, 0}, null)); // bad version in the greeting
        assertEquals(1, socksReply(hello, new byte[] {4, 1, 0, 3, 1, 'a', 0, 80})); // bad version
        assertEquals(7, socksReply(hello, new byte[] {5, 2, 0, 3, 1, 'a', 0, 80})); // BIND
        // Address type 1, an IPv4 address, gets 8; connectTo builds the domain-name form, type 3,
        // that the other cases use.
        assertEquals(8, socksReply(hello, new byte[] {5, 1, 0, 1, 127, 0, 0, 1, 0, 80})); // IPv4
        assertEquals(4, socksReply(hello, connectTo("no-such-host.invalid", 80)));
        // 63 + 1 + 63 + 8 = 135 bytes, which is over the limit, so the reply is 4, the same as for
        // an unknown host.
        assertEquals(4, socksReply(hello, connectTo("a".repeat(63) + "." + "b".repeat(63) + ".invalid", 80))); // over 127 bytes
        // A fresh free port has no listener, so the connect is refused and the reply is 5.
        assertEquals(5, socksReply(hello, connectTo("localhost", freePort())));
    }

    @Test
    public void alarmReappliesStoredMode() {
        // Only the stored mode is set, with no login; the broadcast alone must start ProxyService
        // and schedule one alarm.
        prefs.edit().putString("mode", "sale").commit();
        app.sendBroadcast(new Intent(app, AlarmReceiver.class));
        waitUntil(() -> shadowOf(app).peekNextStartedService() != null);
        assertEquals(ProxyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals("sale", prefs.getString("mode", ""));
        alarms.fireAlarm(alarms.getScheduledAlarms().get(0)); // the alarm wakes the same receiver
        // Firing the alarm starts the service a second time.
        waitUntil(() -> shadowOf(app).peekNextStartedService() != null);
    }

    @Test
    public void backPopsToPreviousScreenOrMovesTaskBack() {
        MainActivity activity = logIn();
        // Navigates forward to the login screen so back has a screen to pop.
        NavHostFragment.findNavController(screen(activity)).navigate(R.id.loginFragment);
        activity.getOnBackPressedDispatcher().onBackPressed();
        waitUntil(() -> screen(activity) instanceof MainFragment);
        assertFalse(shadowOf(activity).isTaskMovedToBack());
        // Back on the main screen moves the task to the back instead of finishing, and
        // MainFragment stays shown.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertTrue(screen(activity) instanceof MainFragment);
    }

    private MainActivity logIn() {
        // The arguments follow the ProxyOptions fields: a 2000 ms relay read timeout, an 8192-byte
        // buffer and the test's free port. They are set before logging in.
        backend.setProxyOptions(2000, 8192, port);
        MainActivity activity = launch();
        type(activity, R.id.email_field, "user@example.com");
        type(activity, R.id.password_field, "secret");
        click(activity, R.id.submit_btn);
        waitUntil(() -> screen(activity) instanceof MainFragment);
        return activity;
    }

    /** Clicks a mode button and answers the VPN consent request it raises. */
    private static void answerConsent(MainActivity activity, int button, int resultCode) {
        click(activity, button);
        ShadowActivity shadow = shadowOf(activity);
        // Delivers resultCode to the activity as though the consent screen had returned it.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, resultCode, null);
        ShadowLooper.idleMainLooper();
    }

    /** Runs the service the scheduler asked for, as the system would. */
    private ProxyService runStartedService() {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ProxyService.class.getName(), started.getComponent().getClassName());
        // Builds the service from the very intent the scheduler sent, then runs onCreate and
        // onStartCommand.
        service = Robolectric.buildService(ProxyService.class, started).create().startCommand(0, 1);
        return service.get();
    }

    private static void assertButtons(Activity activity, String own, boolean ownEnabled, String rental, boolean rentalEnabled) {
        Button ownButton = activity.findViewById(R.id.own_proxy_enabled_btn);
        Button rentalButton = activity.findViewById(R.id.rental_proxy_enabled_btn);
        // Compares one combined string, such as "On/true Off/false", so a failure shows both
        // buttons at once.
        assertEquals(own + "/" + ownEnabled + " " + rental + "/" + rentalEnabled,
                ownButton.getText() + "/" + ownButton.isEnabled() + " " + rentalButton.getText() + "/" + rentalButton.isEnabled());
    }

    /** Sends a greeting and, if it is accepted, a request; returns the reply code of the error reply. */
    private int socksReply(byte[] greeting, byte[] request) throws IOException {
        try (Socket socket = new Socket("127.0.0.1", port)) {
            socket.setSoTimeout(5000);
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            out.write(greeting);
            if (request != null) {
                // 0x0500 is the two-byte method reply: version 5, method 0.
                assertEquals(0x0500, in.readUnsignedShort()); // no authentication chosen
                out.write(request);
            }
            // Ten bytes is the size of a reply with an IPv4 address and port; only the first two
            // bytes are checked.
            byte[] reply = new byte[10];
            in.readFully(reply);
            assertEquals(5, reply[0]);
            // After an error the handler closes the socket, so the next read returns end of
            // stream.
            assertEquals(-1, in.read()); // closed after the error
            return reply[1];
        }
    }

    private static byte[] connectTo(String host, int port) {
        byte[] name = host.getBytes(StandardCharsets.US_ASCII);
        // Besides the name there are 7 bytes: version, command, reserved, address type, name
        // length, and a two-byte port in ByteBuffer's default big-endian order. For localhost, 9
        // bytes long, the request is 16 bytes.
        return ByteBuffer.allocate(7 + name.length).put(new byte[] {5, 1, 0, 3, (byte) name.length})
                .put(name).putShort((short) port).array();
    }

    private static int freePort() {
        // Port 0 asks the system for a free port; the socket closes at once so the caller can bind
        // that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
