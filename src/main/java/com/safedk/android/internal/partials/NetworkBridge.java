/*
 * Network gatekeeping and logging shared by the SDK bridges. Access needs both the package and its
 * ":network" entry to be on. The other methods only write timing and web view lines under their
 * own tag.
 */
package com.safedk.android.internal.partials;

import android.webkit.WebView;

import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.CreativeInfoStream;
import com.safedk.android.utils.Logger;

import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The network checks and records that every SDK's network bridge shares.
 */
public class NetworkBridge {
    private static final String TAG = "SafeDKNetwork";

    /**
     * The response streams being recorded, by their connection, until it disconnects.
     */
    public static final Map<HttpURLConnection, CreativeInfoStream> followedStreams = Collections.synchronizedMap(new HashMap<HttpURLConnection, CreativeInfoStream>());

    public static boolean isNetworkEnabled(String pkg) {
        // Switching off "pkg" blocks everything for that package, while switching off
        // "pkg:network" blocks only its network access.
        return DexBridge.isSDKEnabled(pkg) && DexBridge.isSDKEnabled(pkg + ":network");
    }

    public static void monitorRequest(String pkg, long startTime, String url) {
        // startTime must come from System.currentTimeMillis for the logged duration to make sense.
        Logger.d(TAG, pkg + " request to " + url + " took " + (System.currentTimeMillis() - startTime) + " ms");
    }

    public static void logWebviewLoadURLRequest(WebView webView, String url) {
        Logger.d(TAG, webView + " loads " + url);
    }

    public static void logWebviewPageFinished(WebView webView, String url, String pkg) {
        Logger.d(TAG, pkg + " page finished in " + webView + ": " + url);
    }
}
