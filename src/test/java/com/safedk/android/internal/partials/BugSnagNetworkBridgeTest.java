/*
 * Runs Bugsnag's report upload through the bridge against a local SurveyServer and checks that the
 * body is logged and sent while Bugsnag is on, and that network info and each call are refused
 * when the whole SDK is off.
 */
package com.safedk.android.internal.partials;

import static com.safedk.android.internal.partials.BranchNetworkBridgeTest.denied;
import static com.safedk.android.internal.partials.BranchNetworkBridgeTest.last;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

import android.net.ConnectivityManager;

import com.pollfish.server.SurveyServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class BugSnagNetworkBridgeTest {
    private SurveyServer server;
    private final ConnectivityManager cm =
            RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);

    @Before
    public void startServer() throws IOException {
        server = new SurveyServer();
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty("safedk.disabled");
    }

    @Test
    public void reportIsSent() throws Exception {
        // While Bugsnag is on, the active network counts as connected or connecting.
        assertTrue(BugSnagNetworkBridge.networkInfoIsConnectedOrConnecting(
                BugSnagNetworkBridge.connectivityManagerGetActiveNetworkInfo(cm)));
        String url = server.getUrl() + "/notify";
        HttpURLConnection c = (HttpURLConnection) BugSnagNetworkBridge.urlOpenConnection(new URL(url));
        c.setDoOutput(true);
        OutputStream out = BugSnagNetworkBridge.urlConnectionGetOutputStream(c);
        out.write("{\"error\":\"x\"}".getBytes(UTF_8));
        out.close();
        // The sent body is logged once the output stream closes, before any response is read.
        assertEquals("com.bugsnag sent to " + url + ": {\"error\":\"x\"}", last("SafeDKCreatives"));
        assertEquals(200, BugSnagNetworkBridge.httpUrlConnectionGetResponseCode(c));
        BugSnagNetworkBridge.httpurlConnectionDisconnect(c);
        // The server saw exactly the bytes written.
        assertEquals("{\"error\":\"x\"}", server.getRequests().get(0)[1]);
    }

    @Test
    public void deniedWhenBugsnagIsOff() throws Exception {
        // A bare SDK name turns off every kind, network included.
        System.setProperty("safedk.disabled", "com.bugsnag");
        URL url = new URL(server.getUrl() + "/notify");
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setDoOutput(true);
        // With Bugsnag off, active network info is null, and the check is false even for real
        // info.
        assertNull(BugSnagNetworkBridge.connectivityManagerGetActiveNetworkInfo(cm));
        assertFalse(BugSnagNetworkBridge.networkInfoIsConnectedOrConnecting(cm.getActiveNetworkInfo()));
        denied(() -> BugSnagNetworkBridge.urlOpenConnection(url));
        denied(() -> BugSnagNetworkBridge.urlConnectionGetOutputStream(c));
        denied(() -> BugSnagNetworkBridge.httpUrlConnectionGetResponseCode(c));
        // None of the denied calls reached the server.
        assertTrue(server.getRequests().isEmpty());
    }
}
