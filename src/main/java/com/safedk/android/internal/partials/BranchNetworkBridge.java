/*
 * Wraps the network calls made under the "io.branch" filter so that each one first asks
 * NetworkBridge.isNetworkEnabled. When that returns false, the call answers as if the device were
 * offline: a null NetworkInfo, false for connectivity, an IOException with "Network access
 * denied." for connection work, or a silent no-op for disconnect and WebView loads. When it
 * returns true, the real call runs, is timed from a startTime taken just before it, and is
 * reported through NetworkBridge.monitorRequest or CreativeInfoManager. Input and output streams
 * are handed back as the streams CreativeInfoManager returns, not the raw ones.
 * urlConnectionGetInputStream and httpurlConnectionDisconnect share NetworkBridge.followedStreams,
 * and webViewOnPageFinished is the one method that never checks the gate.
 */
package com.safedk.android.internal.partials;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.internal.CreativeInfoStream;
import com.safedk.android.utils.Logger;
import com.safedk.android.utils.ReflectionUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

/**
 * This class facilitates modification of the Branch SDK's Android framework calls related to network.
 * Specifically, inhibit accessing the network when network access is disabled for the SDK.
 */

public class BranchNetworkBridge {
    /**
     * Package filter string passed to every NetworkBridge and CreativeInfoManager call here, so
     * both the enable check and every report are keyed to this one SDK.
     */
    private static final String BRANCH_PACKAGE_FILTER = "io.branch";

    /**
     * When disabled, cm is never queried and callers receive null, so any caller must already cope
     * with a missing NetworkInfo.
     */
    public static NetworkInfo connectivityManagerGetNetworkInfo(ConnectivityManager cm, int networkType) {
        Logger.d("BranchNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/BranchNetworkBridge;->connectivityManagerGetNetworkInfo(Landroid/net/ConnectivityManager;I)Landroid/net/NetworkInfo;");
        if (NetworkBridge.isNetworkEnabled(BRANCH_PACKAGE_FILTER)) {
            return cm.getNetworkInfo(networkType);
        } else {
            return null;
        }
    }

    /**
     * When disabled, the answer is false without touching networkInfo; when enabled, a null
     * networkInfo, such as the null returned by connectivityManagerGetNetworkInfo while disabled,
     * throws NullPointerException here.
     */
    public static boolean networkInfoIsConnected(NetworkInfo networkInfo) {
        Logger.d("BranchNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/BranchNetworkBridge;->networkInfoIsConnected(Landroid/net/NetworkInfo;)Z");
        if (NetworkBridge.isNetworkEnabled(BRANCH_PACKAGE_FILTER)) {
            return networkInfo.isConnected();
        } else {
            return false;
        }
    }

    /**
     * Denial is signalled with IOException, which openConnection already declares, so the caller's
     * existing catch blocks handle it. No timing or monitoring happens at this step.
     */
    public static URLConnection urlOpenConnection(URL url) throws IOException {
        Logger.d("BranchNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/BranchNetworkBridge;->urlOpenConnection(Ljava/net/URL;)Ljava/net/URLConnection;");
        if (NetworkBridge.isNetworkEnabled(BRANCH_PACKAGE_FILTER)) {
            return url.openConnection();
        } else {
            throw new IOException("Network access denied.");
        }
    }

    public static void urlConnectionConnect(URLConnection connection) throws IOException {
        Logger.d("BranchNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/BranchNetworkBridge;->urlConnectionConnect(Ljava/net/URLConnection;)V");
        if (NetworkBridge.isNetworkEnabled(BRANCH_PACKAGE_FILTER)) {
            // startTime is taken before connect() so the reported interval includes the connect
            // itself; if connect() throws, the exception propagates and monitorRequest is skipped.
            long startTime = System.currentTimeMillis();
            connection.connect();

            // The URL is read from the connection after connecting, and that string is the one
            // reported for the request.
            NetworkBridge.monitorRequest(BRANCH_PACKAGE_FILTER, startTime, connection.getURL().toString());
        } else {
            throw new IOException("Network access denied.");
        }
    }

    public static InputStream urlConnectionGetInputStream(URLConnection connection) throws IOException {
        Logger.d("BranchNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/BranchNetworkBridge;->urlConnectionGetInputStream(Ljava/net/URLConnection;)Ljava/io/InputStream;");
        if (NetworkBridge.isNetworkEnabled(BRANCH_PACKAGE_FILTER)) {
            long startTime = System.currentTimeMillis();
            // The URL string is captured once and reused for both followInputStream and
            // monitorRequest, so the two reports name the same address.
            String urlString = connection.getURL().toString();
            Map<String, List<String>> headerFields = connection.getHeaderFields();
            // The caller gets the stream returned by CreativeInfoManager.followInputStream, not the
            // raw connection stream. The URL and header fields are read before that stream is
            // requested.
            InputStream inputStream = CreativeInfoManager.followInputStream(BRANCH_PACKAGE_FILTER, urlString, connection.getInputStream(),
                    headerFields);
            // Only HTTP connections whose returned stream is a CreativeInfoStream are registered in
            // NetworkBridge.followedStreams, keyed by the connection. httpurlConnectionDisconnect
            // removes that same entry.
            if (connection instanceof HttpURLConnection) {
                if (inputStream instanceof CreativeInfoStream) {
                    Logger.d("SafeDKNetwork", "following HttpURLConnection:" + connection + " and stream: " + inputStream);
                    NetworkBridge.followedStreams.put((HttpURLConnection)connection, (CreativeInfoStream)inputStream);
                }
            }

            // Runs only after wrapping and registration succeed; if getInputStream or
            // followInputStream throws, nothing is reported and no followedStreams entry is added.
            NetworkBridge.monitorRequest(BRANCH_PACKAGE_FILTER, startTime, urlString);

            return inputStream;
        } else {
            throw new IOException("Network access denied.");
        }
    }

    public static OutputStream urlConnectionGetOutputStream(URLConnection connection) throws IOException {
        Logger.d("BranchNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/BranchNetworkBridge;->urlConnectionGetOutputStream(Ljava/net/URLConnection;)Ljava/io/OutputStream;");
        if (NetworkBridge.isNetworkEnabled(BRANCH_PACKAGE_FILTER)) {
            long startTime = System.currentTimeMillis();
            boolean isConnected = (Boolean)ReflectionUtils.getFieldValue(connection, "connected");
            // The raw stream is obtained before the URL is read; if getOutputStream throws, no
            // wrapping or monitoring takes place.
            OutputStream outputStream = connection.getOutputStream();
            String urlString = connection.getURL().toString();
            // The stream from CreativeInfoManager.followOutputStream is returned in place of the raw
            // output stream.
            OutputStream streamExtractor = CreativeInfoManager.followOutputStream(
                    BRANCH_PACKAGE_FILTER, urlString, outputStream);

            // The reported interval covers only opening the output stream, not the writes later
            // made through the returned stream.
            NetworkBridge.monitorRequest(BRANCH_PACKAGE_FILTER, startTime, urlString);

            return streamExtractor;
        } else {
            throw new IOException("Network access denied.");
        }
    }

    public static int httpUrlConnectionGetResponseCode(HttpURLConnection connection) throws IOException {
        Logger.d("BranchNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/BranchNetworkBridge;->httpUrlConnectionGetResponseCode(Ljava/net/HttpURLConnection;)I");
        if (NetworkBridge.isNetworkEnabled(BRANCH_PACKAGE_FILTER)) {
            long startTime = System.currentTimeMillis();
            // The response code is returned unchanged and is passed to neither report; only the
            // URL read after this call is recorded.
            int responseCode = connection.getResponseCode();
            String urlString = connection.getURL().toString();

            NetworkBridge.monitorRequest(BRANCH_PACKAGE_FILTER, startTime, urlString);
            // Called after monitorRequest, so the request timing is logged before the response is
            // recorded for this filter.
            CreativeInfoManager.recordResponse(BRANCH_PACKAGE_FILTER, urlString);

            return responseCode;
        } else {
            throw new IOException("Network access denied.");
        }
    }

    public static void httpurlConnectionDisconnect(HttpURLConnection connection) {
        Logger.d("BranchNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/BranchNetworkBridge;->httpurlConnectionDisconnect(Ljava/net/HttpURLConnection;)V");
        // When disabled, disconnect() is not called and any entry for this connection stays in
        // NetworkBridge.followedStreams.
        if (NetworkBridge.isNetworkEnabled(BRANCH_PACKAGE_FILTER)) {
            // Any Throwable from the map or from recordCreativeInfo is swallowed so that
            // connection.disconnect() below still runs.
            try {
                // remove() both fetches and clears the entry, so recordCreativeInfo runs at most
                // once per registered connection even if disconnect is called twice; a second call
                // gets null and skips it.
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

    public static void webviewLoadUrl(WebView webView, String url) {
        Logger.d("BranchNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/BranchNetworkBridge;->webviewLoadUrl(Landroid/webkit/WebView;Ljava/lang/String;)V");
        if (NetworkBridge.isNetworkEnabled(BRANCH_PACKAGE_FILTER)) {
            // The request is logged before loadUrl is called. When disabled, the WebView keeps its
            // current page and no log entry is made.
            NetworkBridge.logWebviewLoadURLRequest(webView, url);
            webView.loadUrl(url);
        } else {
            // do nothing in case the network is disabled
        }
    }

    public static void webviewLoadDataWithBaseURL(WebView webView, String baseUrl,
                                                  String data, String mimeType, String encoding, String historyUrl) {
        Logger.d("BranchNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/BranchNetworkBridge;->webviewLoadDataWithBaseURL(Landroid/webkit/WebView;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
        if (NetworkBridge.isNetworkEnabled(BRANCH_PACKAGE_FILTER)) {
            // The HTML data is recorded under webView.toString() before it is loaded; baseUrl,
            // mimeType and historyUrl are passed only to the WebView.
            CreativeInfoManager.recordLoadedData(data, webView.toString(), BRANCH_PACKAGE_FILTER);
            webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        } else {
            // do nothing in case the network is disabled
        }
    }

    // Webview.WebViewClient.onPageFinished
    public static void webViewOnPageFinished(WebView view, String url) {
        Logger.d("BranchNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/BranchNetworkBridge;->webViewOnPageFinished(Landroid/webkit/WebView;Ljava/lang/String;)V");
        // Forwards view, url and the filter straight to NetworkBridge; nothing here alters what
        // the WebView does.
        NetworkBridge.logWebviewPageFinished(view, url, BRANCH_PACKAGE_FILTER);
    }

}
