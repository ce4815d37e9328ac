/*
 * Drives Branch's network calls through the bridge against a local SurveyServer. With Branch on,
 * the calls pass through, the response stream is wrapped and tracked per connection until
 * disconnect, and the body is logged as a creative. With network off, each call throws, or yields
 * null, false or no load, and the server sees no request.
 */
package com.safedk.android.internal.partials;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import com.pollfish.server.SurveyServer;
import com.safedk.android.internal.CreativeInfoStream;

import org.junit.*;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.*;
import java.net.HttpURLConnection;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class BranchNetworkBridgeTest {
    /**
     * A fresh server for each test, so getRequests shows only this test's traffic.
     */
    private SurveyServer server;
    private final Context context = RuntimeEnvironment.getApplication();
    private final ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);

    @Before
    public void startServer() throws IOException {
        server = new SurveyServer();
    }

    @After
    public void stop() {
        server.stop();
        // Stopping the server and clearing the property keep one test's state out of the next.
        System.clearProperty("safedk.disabled");
    }

    @Test
    public void requestPassesAndResponseIsRecorded() throws Exception {
        String url = server.getUrl() + "/v1/open";
        HttpURLConnection c = (HttpURLConnection) BranchNetworkBridge.urlOpenConnection(new URL(url));
        c.setDoOutput(true);
        BranchNetworkBridge.urlConnectionConnect(c);
        OutputStream out = BranchNetworkBridge.urlConnectionGetOutputStream(c);
        out.write("{\"id\":1}".getBytes(UTF_8));
        out.close();
        assertEquals(200, BranchNetworkBridge.httpUrlConnectionGetResponseCode(c));
        InputStream in = BranchNetworkBridge.urlConnectionGetInputStream(c);
        // The input stream is wrapped and stored in NetworkBridge.followedStreams under its
        // connection.
        assertTrue(in instanceof CreativeInfoStream);
        assertSame(in, NetworkBridge.followedStreams.get(c));
        // The whole body is read before the creative line is checked, since that line holds the
        // full answer.
        String answer = new String(in.readAllBytes(), UTF_8);
        BranchNetworkBridge.httpurlConnectionDisconnect(c);
        // Disconnecting drops the connection's entry from the map.
        assertFalse(NetworkBridge.followedStreams.containsKey(c));
        assertArrayEquals(new String[]{"/v1/open", "{\"id\":1}"}, server.getRequests().get(0));
        // The server echoes the posted body as "received", so this proves the write reached it.
        assertTrue(answer.contains("\"received\":\"{\\\"id\\\":1}\""));
        assertEquals("creative of io.branch from " + url + ": " + answer,
                last("SafeDKCreatives"));
    }

    @Test
    public void connectivityAndWebViewPass() {
        // The default mobile network counts as connected while Branch is on.
        assertTrue(BranchNetworkBridge.networkInfoIsConnected(
                BranchNetworkBridge.connectivityManagerGetNetworkInfo(cm, ConnectivityManager.TYPE_MOBILE)));
        WebView web = new WebView(context);
        BranchNetworkBridge.webviewLoadUrl(web, server.getUrl() + "/page");
        assertEquals(server.getUrl() + "/page", shadowOf(web).getLastLoadedUrl());
        BranchNetworkBridge.webviewLoadDataWithBaseURL(web, server.getUrl(), "<p>ad</p>", "text/html", "utf-8", null);
        assertEquals("<p>ad</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        // The finished-page line names the WebView by its toString and gives the URL.
        BranchNetworkBridge.webViewOnPageFinished(web, server.getUrl() + "/page");
        assertEquals("io.branch page finished in " + web + ": " + server.getUrl() + "/page",
                last("SafeDKNetwork"));
    }

    @Test
    public void everythingDeniedWhenNetworkIsOff() throws Exception {
        // Only the network kind of io.branch is off.
        System.setProperty("safedk.disabled", "io.branch:network");
        URL url = new URL(server.getUrl() + "/v1/open");
        // The connection is opened directly so the bridge calls that take one can be tried.
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setDoOutput(true);
        denied(() -> BranchNetworkBridge.urlOpenConnection(url));
        denied(() -> BranchNetworkBridge.urlConnectionConnect(c));
        denied(() -> BranchNetworkBridge.urlConnectionGetOutputStream(c));
        denied(() -> BranchNetworkBridge.httpUrlConnectionGetResponseCode(c));
        denied(() -> BranchNetworkBridge.urlConnectionGetInputStream(c));
        // With network off, network info is null, and isConnected is false even for real info.
        assertNull(BranchNetworkBridge.connectivityManagerGetNetworkInfo(cm, ConnectivityManager.TYPE_MOBILE));
        assertFalse(BranchNetworkBridge.networkInfoIsConnected(cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)));
        WebView web = new WebView(context);
        BranchNetworkBridge.webviewLoadUrl(web, server.getUrl());
        BranchNetworkBridge.webviewLoadDataWithBaseURL(web, server.getUrl(), "<p>ad</p>", "text/html", "utf-8", null);
        // Neither load reached the WebView.
        assertNull(shadowOf(web).getLastLoadedUrl());
        assertNull(shadowOf(web).getLastLoadDataWithBaseURL());
        // No denied call let a request through to the server.
        assertTrue(server.getRequests().isEmpty());
    }

    /**
     * Shared with the BugSnag test: the call must throw an IOException with this exact message.
     */
    static void denied(ThrowingRunnable call) {
        assertEquals("Network access denied.", assertThrows(IOException.class, call).getMessage());
    }

    /**
     * Newest line for the tag; throws if the tag has no lines.
     */
    static String last(String tag) {
        return ShadowLog.getLogsForTag(tag).get(ShadowLog.getLogsForTag(tag).size() - 1).msg;
    }
}
