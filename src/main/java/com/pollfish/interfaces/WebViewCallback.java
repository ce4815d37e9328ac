/*
 * PanelWebView calls onCreated each time one of its pages finishes loading.
 */
package com.pollfish.interfaces;

public interface WebViewCallback {
    void onCreated();
}
