/*
 * Serves as the panel web view's chrome client. It reports through Callbacks when a page reaches
 * 100% progress, and it shows a full-screen video inside the container and removes it again. The
 * view and callback from onShowCustomView are kept until onHideCustomView, and the
 * ViewStateListener hears each change. Both listeners are optional and set after construction.
 */
package com.pollfish.views;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.pollfish.interfaces.Callbacks;

/**
 * The survey panel's chrome client: follows the page's progress and shows a full-screen video
 * over the container.
 */
public class OverlayView extends WebChromeClient {
    private final ViewGroup container;
    private final View loadingView;
    private Callbacks callbacks;
    private ViewStateListener viewStateListener;
    private View customView;
    private CustomViewCallback customViewCallback;

    /**
     * Hears when a full-screen video starts (true) and ends (false).
     */
    public interface ViewStateListener {
        void onViewStateChanged(boolean fullScreen);
    }

    /**
     * @param container where the video goes, over the panel
     * @param loadingView shown while a video loads
     */
    public OverlayView(Activity activity, ViewGroup container, View loadingView, WebView panelView) {
        this.container = container;
        this.loadingView = loadingView;
    }

    public void setCallbacks(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void setViewStateListener(ViewStateListener viewStateListener) {
        this.viewStateListener = viewStateListener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Progress may reach 100 more than once for the same page, so validatePreloadTasks can be
        // called repeatedly.
        if (newProgress == 100 && callbacks != null) {
            callbacks.validatePreloadTasks();
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        customView = view;
        customViewCallback = callback;
        // Fills the container, covering the panel; the listener hears true only after the view has
        // been added.
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (viewStateListener != null) {
            viewStateListener.onViewStateChanged(true);
        }
    }

    @Override
    public void onHideCustomView() {
        // Returns early when no video is showing, so an extra hide call changes nothing.
        if (customView == null) {
            return;
        }
        // Removes the view before telling the web view it is hidden, and only then tells the
        // listener false.
        container.removeView(customView);
        customView = null;
        customViewCallback.onCustomViewHidden();
        if (viewStateListener != null) {
            viewStateListener.onViewStateChanged(false);
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        // Returns whatever view was passed at construction, which may be null.
        return loadingView;
    }
}
