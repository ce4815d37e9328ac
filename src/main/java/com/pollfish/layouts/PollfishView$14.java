/*
 * Receives calls from the survey web page and turns them into host actions: listener callbacks,
 * API requests, opened links, and config or survey JSON handed back to the page.
 * JavascriptInterface methods run on a WebView background thread, so UI work and listener calls
 * are posted as small runnables to the current activity's UI thread. Each notification prefers the
 * activity when it implements the matching listener interface, else falls back to a separately set
 * listener. The request methods build an ApiRequestTask from the server host plus the page's path
 * and send nothing while requestsDisabled is set. The outer view's survey object, config and
 * current activity hold all shared state.
 */
package com.pollfish.layouts;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.pollfish.constants.Position;
import com.pollfish.interfaces.JsBridge;
import com.pollfish.interfaces.PollfishSurveyCompletedListener;
import com.pollfish.interfaces.PollfishSurveyReceivedListener;
import com.pollfish.interfaces.PollfishUserNotEligibleListener;
import com.pollfish.io.ApiRequestTask;
import com.pollfish.io.AsyncActivityTask;
import com.pollfish.util.UiUtils;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.internal.partials.PollfishCameraBridge;
import com.safedk.android.internal.partials.PollfishThreadBridge;
import com.safedk.android.utils.Logger;

import org.json.JSONObject;

class PollfishView$14 implements JsBridge {
    final PollfishView pollfishView;
    
    PollfishView$14(final PollfishView pollfishView) {
        this.pollfishView = pollfishView;
    }
    
    /**
     * Called when the page has a survey. It flags the web view as loaded, posts the received
     * notification with type and reward, then posts a button refresh (false) or
     * setPanelVisible(true) (true) according to shouldHide().
     */
    @Override
    @JavascriptInterface
    public void onSurveyReceived() {
        this.pollfishView.setWebViewLoadedImpl(true);
        try {
            // The activity as listener wins; the survey-received listener is used only
            // otherwise. Both paths need the survey object.
            if (this.pollfishView.getCurrentPollfishActivity() != null && this.pollfishView.getPanelObjImpl() != null && this.pollfishView.getCurrentPollfishActivity() instanceof PollfishSurveyReceivedListener) {
                // Type and reward are read when the runnable runs on the UI thread, not at this
                // point.
                this.pollfishView.getCurrentPollfishActivity().runOnUiThread(new PollfishView$14$1(this));
            }
            else if (this.pollfishView.getSurveyReceivedListener() != null && this.pollfishView.getPanelObjImpl() != null && this.pollfishView.getCurrentPollfishActivity() != null) {
                this.pollfishView.getCurrentPollfishActivity().runOnUiThread(new PollfishView$14$3(this));
            }
        }
        catch (Exception ex) {}
        // Runs whether or not notifying succeeded; shouldHide() picks which runnable is posted.
        try {
            if (!PollfishView.shouldHide()) {
                if (this.pollfishView.getCurrentPollfishActivity() != null) {
                    // This branch posts through the application context; the other one uses the
                    // activity itself.
                    UiUtils.runOnUiThread(this.pollfishView.getCurrentPollfishActivity().getApplicationContext(), new PollfishView$14$4(this), 0);
                }
            }
            else {
                if (this.pollfishView.getCurrentPollfishActivity() != null) {
                    UiUtils.runOnUiThread(this.pollfishView.getCurrentPollfishActivity(), new PollfishView$14$5(this), 0);
                }
            }
        }
        catch (Exception ex2) {}
    }
    
    /**
     * Sends raw page data as the eleventh ApiRequestTask argument, with no JSON body and the flag
     * false.
     */
    @Override
    @JavascriptInterface
    public void sendRequest(final String path, final String data) {
        // A null or empty data, or requestsDisabled, drops the request silently.
        if (data == null || data.length() < 1 || this.pollfishView.requestsDisabled) {
            return;
        }
        // URL is the host from getServerToConnectImpl() followed by the path.
        new ApiRequestTask(this.pollfishView.getSurveyConfig(), PollfishView.getServerToConnectImpl() + path, PollfishView.getPanelId(), PollfishView.getApiKey(), null, this.pollfishView.getCallbackHandler(), this.pollfishView.getCurrentPollfishActivity(), false, null, null, data, null, this.pollfishView.getSurveyIndex(), null).executeTask(new Void[0]);
    }
    
    /**
     * Notifies the activity or the fallback listener, then marks the survey finished whether or
     * not anyone was notified.
     */
    @Override
    @JavascriptInterface
    public void onUserNotEligible() {
        try {
            if (this.pollfishView.getCurrentPollfishActivity() != null && this.pollfishView.getCurrentPollfishActivity() instanceof PollfishUserNotEligibleListener) {
                this.pollfishView.getCurrentPollfishActivity().runOnUiThread(new PollfishView$14$9(this));
            }
            else if (this.pollfishView.getNotEligibleListener() != null && this.pollfishView.getCurrentPollfishActivity() != null) {
                this.pollfishView.getCurrentPollfishActivity().runOnUiThread(new PollfishView$14$10(this));
            }
            // With no survey object this throws after the notification was already posted, and the
            // catch swallows it.
            this.pollfishView.getPanelObjImpl().setFinished(true);
        }
        catch (Exception ex) {}
    }
    
    /**
     * Builds the page's config JSON by string concatenation, or returns an empty object when there
     * is no config.
     */
    @Override
    @JavascriptInterface
    public String getPanelConfig() {
        String config;
        if (this.pollfishView.getSurveyConfig() != null) {
            int position = 0;
            // Any right-side indicator maps to 1 and every other position to 0. For example,
            // BOTTOM_RIGHT gives "position" : "1".
            if (this.pollfishView.getSurveyConfig().getIndicatorPosition() == Position.TOP_RIGHT || this.pollfishView.getSurveyConfig().getIndicatorPosition() == Position.BOTTOM_RIGHT || this.pollfishView.getSurveyConfig().getIndicatorPosition() == Position.MIDDLE_RIGHT) {
                position = 1;
            }
            boolean accepted = false;
            if (this.pollfishView.getPanelObjImpl() != null) {
                accepted = this.pollfishView.getPanelObjImpl().hasAccepted();
            }
            // Every value is quoted as a string, so acceptance reads "hasaccepted" : "false"
            // rather than a JSON boolean.
            config = "{\"version\": \"" + this.pollfishView.getSurveyConfig().getVersion() + "\", \"language\": \"" + this.pollfishView.getSurveyConfig().getLanguage() + "\", \"host\": \"" + PollfishView.getServerToConnectImpl() + "\", \"position\" : \"" + position + "\", \"sdk_ver\" : \"17\", \"hasaccepted\" : \"" + accepted + "\"}";
        }
        else {
            config = "{}";
        }
        return config;
    }
    
    /**
     * Marks the survey finished, then posts a close with arguments true and false; a missing
     * survey object only skips the marking.
     */
    @Override
    @JavascriptInterface
    public void onWebViewReady() {
        try {
            this.pollfishView.getPanelObjImpl().setFinished(true);
        }
        catch (Exception ex) {}
        if (this.pollfishView.getCurrentPollfishActivity() != null) {
            UiUtils.runOnUiThread(this.pollfishView.getCurrentPollfishActivity().getApplicationContext(), new PollfishView$14$2(this), 0);
        }
    }
    
    /**
     * Opens a link in an outside activity through startActivityTracked; a launch failure, such as
     * no app handling the intent, is swallowed.
     */
    @Override
    @JavascriptInterface
    public void openUrl(String string) {
        if (!string.startsWith("http://") && !string.startsWith("https://")) {
            string = "http://" + string;
        }
        try {
            startActivityTracked(this.pollfishView.getCurrentPollfishActivity(), new Intent("android.intent.action.VIEW", Uri.parse(string)));
        }
        catch (Exception ex) {}
    }
    
    /**
     * Returns the survey object's JSON, or an empty object while no survey is loaded.
     */
    @Override
    @JavascriptInterface
    public String getSurveyJson() {
        String json;
        if (this.pollfishView.getPanelObjImpl() != null) {
            json = this.pollfishView.getPanelObjImpl().getJson();
        }
        else {
            json = "{}";
        }
        return json;
    }
    
    /**
     * Sends a parsed JSON body with a boolean flag taken from the page.
     */
    @Override
    @JavascriptInterface
    public void sendRequestWithFlag(final String path, final String json, final String flag) {
        try {
            // json must parse as a JSON object, or the whole request is skipped.
            final JSONObject jsonObject = new JSONObject(json);
            boolean booleanValue = false;
            if (flag != null) {
                try {
                    // Boolean.valueOf gives true only for "true" in any letter case; "yes" or "1"
                    // give false.
                    booleanValue = Boolean.valueOf(flag);
                }
                catch (Exception ex) {}
            }
            if (!this.pollfishView.requestsDisabled) {
                new ApiRequestTask(this.pollfishView.getSurveyConfig(), PollfishView.getServerToConnectImpl() + path, PollfishView.getPanelId(), PollfishView.getApiKey(), jsonObject, this.pollfishView.getCallbackHandler(), this.pollfishView.getCurrentPollfishActivity(), booleanValue, null, null, null, null, this.pollfishView.getSurveyIndex(), null).executeTask(new Void[0]);
            }
        }
        catch (Exception ex2) {}
    }
    
    /**
     * Runs an AsyncActivityTask for the current activity; unlike the request methods, it does not
     * consult requestsDisabled.
     */
    @Override
    @JavascriptInterface
    public void reportPanelReady() {
        PollfishThreadBridge.asyncTaskExecute(new AsyncActivityTask(this.pollfishView.getCurrentPollfishActivity()), new Void[0]);
    }
    
    /**
     * Sends data and extra strings without a JSON body; returns early only when both are null or
     * empty.
     */
    @Override
    @JavascriptInterface
    public void sendRequestWithExtras(final String path, final String data, final String extra) {
        // For example, data "" and extra "x" pass this check, then the request goes out with data
        // as null and extra "x".
        if ((data == null || data.length() < 1) && (extra == null || extra.length() < 1)) {
            return;
        }
        if (!this.pollfishView.requestsDisabled) {
            // Each extra is passed when it is not empty, otherwise null.
            new ApiRequestTask(this.pollfishView.getSurveyConfig(), PollfishView.getServerToConnectImpl() + path, PollfishView.getPanelId(), PollfishView.getApiKey(), null, this.pollfishView.getCallbackHandler(), this.pollfishView.getCurrentPollfishActivity(), false, null, null, (data != null && data.length() > 0) ? data : null, (extra != null && extra.length() > 0) ? extra : null, this.pollfishView.getSurveyIndex(), null).executeTask(new Void[0]);
        }
    }
    
    /**
     * Reports a finished survey with its type and reward to the activity or fallback listener,
     * then marks the survey finished.
     */
    @Override
    @JavascriptInterface
    public void onSurveyCompleted() {
        try {
            // Without a survey object there is no type or reward to report, so nothing is posted.
            if (this.pollfishView.getPanelObjImpl() == null) {
                return;
            }
            if (this.pollfishView.getCurrentPollfishActivity() != null && this.pollfishView.getCurrentPollfishActivity() instanceof PollfishSurveyCompletedListener) {
                this.pollfishView.getCurrentPollfishActivity().runOnUiThread(new PollfishView$14$7(this));
            }
            else if (this.pollfishView.getSurveyCompletedListener() != null && this.pollfishView.getCurrentPollfishActivity() != null) {
                this.pollfishView.getCurrentPollfishActivity().runOnUiThread(new PollfishView$14$8(this));
            }
            // Set after notifying, whichever branch ran.
            this.pollfishView.getPanelObjImpl().setFinished(true);
        }
        catch (Exception ex) {}
    }
    
    /**
     * Only stores the flag in the config and changes no view here; the call is ignored while the
     * config is null.
     */
    @Override
    @JavascriptInterface
    public void setPanelVisible(final boolean visible) {
        if (this.pollfishView.getSurveyConfig() != null) {
            this.pollfishView.getSurveyConfig().setPanelVisible(visible);
        }
    }
    
    /**
     * Posts a close with arguments true and true through the application context; does nothing
     * without a current activity.
     */
    @Override
    @JavascriptInterface
    public void closeSurvey() {
        if (this.pollfishView.getCurrentPollfishActivity() != null) {
            UiUtils.runOnUiThread(this.pollfishView.getCurrentPollfishActivity().getApplicationContext(), new PollfishView$14$6(this), 0);
        }
    }
    
    /**
     * Logs the call, returns on a null intent, passes the intent to
     * BrandSafetyUtils.detectAdClick, then starts it through
     * PollfishCameraBridge.activityStartActivity with the given context.
     */
    public static void startActivityTracked(final Context context, final Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "com.pollfish");
        PollfishCameraBridge.activityStartActivity(context, intent);
    }
}
