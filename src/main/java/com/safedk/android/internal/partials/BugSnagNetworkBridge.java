/*
 * Gates the network calls made under the "com.bugsnag" filter: each method asks
 * NetworkBridge.isNetworkEnabled first. When that returns false, it returns null or false for
 * connectivity queries, throws IOException with "Network access denied." for connection work, or
 * skips disconnect silently. When it returns true, output streams are swapped for the ones
 * CreativeInfoManager.followOutputStream returns, calls are timed into
 * NetworkBridge.monitorRequest, and response URLs go to CreativeInfoManager.recordResponse.
 * Disconnect drains NetworkBridge.followedStreams for the connection even though this class never
 * adds entries there, so a stream is recorded only if other code registered one for the same
 * connection object.
 */
package com.safedk.android.internal.partials;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.internal.CreativeInfoStream;
import com.safedk.android.utils.Logger;
import com.safedk.android.utils.ReflectionUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * This class facilitates modification of the Bugsnag Android framework calls related to network.
 * Specifically, inhibit accessing the network when network access is disabled for the SDK.
 */
public class BugSnagNetworkBridge {
    /**
     * Package filter string that keys every enable check and every report in this class to this
     * SDK.
     */
    private static final String BUGSNAG_PACKAGE_FILTER = "com.bugsnag";

    /**
     * When disabled, cm is never queried and callers receive null, which they must handle just as
     * they would handle having no active network.
     */
    public static NetworkInfo connectivityManagerGetActiveNetworkInfo(ConnectivityManager cm) {
        Logger.d("BugSnagNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/BugSnagNetworkBridge;->connectivityManagerGetActiveNetworkInfo(Landroid/net/ConnectivityManager;)Landroid/net/NetworkInfo;");
        if (NetworkBridge.isNetworkEnabled(BUGSNAG_PACKAGE_FILTER)) {
            return cm.getActiveNetworkInfo();
        } else {
            return null;
        }
    }

    /**
     * When disabled, the answer is false without touching networkInfo; when enabled, a null
     * networkInfo, such as the one connectivityManagerGetActiveNetworkInfo returns while disabled,
     * throws NullPointerException.
     */
    public static boolean networkInfoIsConnectedOrConnecting(NetworkInfo networkInfo) {
        Logger.d("BugSnagNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/BugSnagNetworkBridge;->networkInfoIsConnectedOrConnecting(Landroid/net/NetworkInfo;)Z");
        if (NetworkBridge.isNetworkEnabled(BUGSNAG_PACKAGE_FILTER)) {
            return networkInfo.isConnectedOrConnecting();
        } else {
            return false;
        }
    }

    /**
     * Denial uses IOException, which openConnection already declares, so the caller's existing
     * error handling covers it; nothing is timed or monitored here.
     */
    public static URLConnection urlOpenConnection(URL url) throws IOException {
        Logger.d("BugSnagNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/BugSnagNetworkBridge;->urlOpenConnection(Ljava/net/URL;)Ljava/net/URLConnection;");
        if (NetworkBridge.isNetworkEnabled(BUGSNAG_PACKAGE_FILTER)) {
            return url.openConnection();
        } else {
            throw new IOException("Network access denied.");
        }
    }

    public static OutputStream urlConnectionGetOutputStream(URLConnection connection) throws IOException {
        Logger.d("BugSnagNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/BugSnagNetworkBridge;->urlConnectionGetOutputStream(Ljava/net/URLConnection;)Ljava/io/OutputStream;");
        if (NetworkBridge.isNetworkEnabled(BUGSNAG_PACKAGE_FILTER)) {
            long startTime = System.currentTimeMillis();
            boolean isConnected = (Boolean)ReflectionUtils.getFieldValue(connection, "connected");
            // If getOutputStream throws, the exception propagates before the URL is read and
            // nothing is reported.
            OutputStream outputStream = connection.getOutputStream();
            String urlString = connection.getURL().toString();
            // The stream from CreativeInfoManager.followOutputStream is returned in place of the raw
            // output stream.
            OutputStream streamExtractor = CreativeInfoManager.followOutputStream(
                    BUGSNAG_PACKAGE_FILTER, urlString, outputStream);

            // The reported interval runs from startTime to just after wrapping, covering only the
            // opening of the stream, not the later writes.
            NetworkBridge.monitorRequest(BUGSNAG_PACKAGE_FILTER, startTime, urlString);
            return streamExtractor;
        } else {
            throw new IOException("Network access denied.");
        }
    }

    public static int httpUrlConnectionGetResponseCode(HttpURLConnection connection) throws IOException {
        Logger.d("BugSnagNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/BugSnagNetworkBridge;->httpUrlConnectionGetResponseCode(Ljava/net/HttpURLConnection;)I");
        if (NetworkBridge.isNetworkEnabled(BUGSNAG_PACKAGE_FILTER)) {
            long startTime = System.currentTimeMillis();
            // The code is returned unchanged; only the URL read after it reaches monitorRequest
            // and then recordResponse, in that order.
            int responseCode = connection.getResponseCode();
            String urlString = connection.getURL().toString();

            NetworkBridge.monitorRequest(BUGSNAG_PACKAGE_FILTER, startTime, urlString);
            CreativeInfoManager.recordResponse(BUGSNAG_PACKAGE_FILTER, urlString);

            return responseCode;
        } else {
            throw new IOException("Network access denied.");
        }
    }

    public static void httpurlConnectionDisconnect(HttpURLConnection connection) {
        Logger.d("BugSnagNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/BugSnagNetworkBridge;->httpurlConnectionDisconnect(Ljava/net/HttpURLConnection;)V");
        // When disabled, disconnect() is not called and any entry for this connection stays in
        // NetworkBridge.followedStreams.
        if (NetworkBridge.isNetworkEnabled(BUGSNAG_PACKAGE_FILTER)) {
            // Any Throwable from the map lookup or from recordCreativeInfo is swallowed so that
            // disconnect() below still runs.
            try {
                // remove() fetches and clears the entry in one step, so a repeated disconnect
                // finds null and records nothing a second time.
                CreativeInfoStream creativeInfoStream = NetworkBridge.followedStreams.remove(connection);
                if (creativeInfoStream != null) {
                    creativeInfoStream.recordCreativeInfo();
                }
            } catch (Throwable e) {
                //NOP
            }
            connection.disconnect();
        }
    }

}
