/*
 * Shows the survey panel as a web view whose base URL is PollfishView's server, optionally with
 * query parameters. initialize must run before a load, so that JavaScript and DOM storage are on
 * and the callback hears when each page finishes. showPanel and hidePanel pause or resume the page
 * without changing its visibility.
 */
package com.pollfish.views;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pollfish.interfaces.WebViewCallback;
import com.pollfish.layouts.PollfishView;

import java.util.HashMap;
import java.util.Map;

/**
 * The web view that shows the survey panel.
 */
public class PanelWebView extends WebView {
    private final WebViewCallback callback;

    public PanelWebView(Context context, WebViewCallback callback) {
        super(context);
        this.callback = callback;
    }

    /**
     * Enables what the survey page needs; the callback hears of each page that finished loading.
     */
    public void initialize() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Called for every finished page, including reloads and later loads, not just the
                // first.
                callback.onCreated();
            }
        });
    }

    public void setLoadingViewBackground(String colour) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot read; PanelObj's
        // defaults are hex strings.
        setBackgroundColor(Color.parseColor(colour));
    }

    /**
     * Loads the survey's HTML with the survey server as its base URL.
     */
    public void loadSurvey(String html) {
        // The base URL lets relative links and requests in the HTML resolve against the survey
        // server.
        loadDataWithBaseURL(PollfishView.getServerToConnect(), html, "text/html", "UTF-8", null);
    }

    /**
     * As loadSurvey(html), with the params as the base URL's query.
     */
    public void loadSurvey(HashMap params, String html) {
        Uri.Builder baseUrl = Uri.parse(PollfishView.getServerToConnect()).buildUpon();
        for (Object param : params.entrySet()) {
            Map.Entry entry = (Map.Entry) param;
            baseUrl.appendQueryParameter(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
        }
        loadDataWithBaseURL(baseUrl.build().toString(), html, "text/html", "UTF-8", null);
    }

    public void showPanel() {
        // WebView.onResume resumes timers and media in the page; it does not change visibility.
        onResume();
    }

    public void hidePanel() {
        onPause();
    }
}
