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

/**
 * Called from the survey page: routes its events to listeners and its requests to ApiRequestTask,
 * and supplies the panel config and survey JSON.
 */
class PollfishView$14 implements JsBridge {
    final PollfishView pollfishView;
    
    PollfishView$14(final PollfishView pollfishView) {
        this.pollfishView = pollfishView;
    }
    
    @Override
    @JavascriptInterface
    public void onSurveyReceived() {
        // Set before any listener step, and kept even if that step throws.
        PollfishView.access$7400(this.pollfishView, true);
        try {
            // The activity as listener wins; the listener in access$8000 is used only otherwise.
            // Both paths need the survey object.
            if (PollfishView.access$7600(this.pollfishView) != null && PollfishView.access$7800(this.pollfishView) != null && PollfishView.access$7600(this.pollfishView) instanceof PollfishSurveyReceivedListener) {
                PollfishView.access$7600(this.pollfishView).runOnUiThread(new PollfishView$14$1(this));
            }
            else if (PollfishView.access$8000(this.pollfishView) != null && PollfishView.access$7800(this.pollfishView) != null && PollfishView.access$7600(this.pollfishView) != null) {
                PollfishView.access$7600(this.pollfishView).runOnUiThread(new PollfishView$14$3(this));
            }
        }
        catch (Exception ex) {}
        // Runs whether or not notifying succeeded; access$8400() picks which runnable is posted.
        try {
            if (!PollfishView.access$8400()) {
                final PollfishView$14$4 pollfishView$14$4 = new PollfishView$14$4(this);
                if (PollfishView.access$7600(this.pollfishView) != null) {
                    // This branch posts with the application context, the other with the activity
                    // itself.
                    UiUtils.runOnUiThread(PollfishView.access$7600(this.pollfishView).getApplicationContext(), pollfishView$14$4, 0);
                }
            }
            else {
                final PollfishView$14$5 pollfishView$14$5 = new PollfishView$14$5(this);
                if (PollfishView.access$7600(this.pollfishView) != null) {
                    UiUtils.runOnUiThread(PollfishView.access$7600(this.pollfishView), pollfishView$14$5, 0);
                }
            }
        }
        catch (Exception ex2) {}
    }
    
    @Override
    @JavascriptInterface
    public void sendRequest(final String s, final String s2) {
        // A null or empty s2, or requestsDisabled, drops the request silently.
        if (s2 == null || s2.length() < 1 || this.pollfishView.requestsDisabled) {
            return;
        }
        // URL is the host from access$8600() followed by the path s.
        new ApiRequestTask(PollfishView.access$7500(this.pollfishView), PollfishView.access$8600() + s, PollfishView.sdkVersion(), PollfishView.deviceInfo(), null, PollfishView.access$8300(this.pollfishView), PollfishView.access$7600(this.pollfishView), false, null, null, s2, null, PollfishView.access$8500(this.pollfishView), null).executeTask(new Void[0]);
    }
    
    @Override
    @JavascriptInterface
    public void onUserNotEligible() {
        try {
            if (PollfishView.access$7600(this.pollfishView) != null && PollfishView.access$7600(this.pollfishView) instanceof PollfishUserNotEligibleListener) {
                PollfishView.access$7600(this.pollfishView).runOnUiThread(new PollfishView$14$9(this));
            }
            else if (PollfishView.access$8200(this.pollfishView) != null && PollfishView.access$7600(this.pollfishView) != null) {
                PollfishView.access$7600(this.pollfishView).runOnUiThread(new PollfishView$14$10(this));
            }
            // Set after notifying, whichever branch ran; a null survey object throws and is
            // swallowed.
            PollfishView.access$7800(this.pollfishView).setFinished(true);
        }
        catch (Exception ex) {}
    }
    
    @Override
    @JavascriptInterface
    public String getPanelConfig() {
        String s;
        if (PollfishView.access$7500(this.pollfishView) != null) {
            int n = 0;
            // position is 1 for any right-hand Position, 0 for every other.
            if (PollfishView.access$7500(this.pollfishView).getIndicatorPosition() == Position.TOP_RIGHT || PollfishView.access$7500(this.pollfishView).getIndicatorPosition() == Position.BOTTOM_RIGHT || PollfishView.access$7500(this.pollfishView).getIndicatorPosition() == Position.MIDDLE_RIGHT) {
                n = 1;
            }
            // hasaccepted stays false when there is no survey object.
            boolean accepted = false;
            if (PollfishView.access$7800(this.pollfishView) != null) {
                accepted = PollfishView.access$7800(this.pollfishView).hasAccepted();
            }
            // Every value, numbers and booleans too, goes out as a JSON string, e.g. "position" :
            // "1", "hasaccepted" : "false".
            s = "{\"version\": \"" + PollfishView.access$7500(this.pollfishView).getVersion() + "\", \"language\": \"" + PollfishView.access$7500(this.pollfishView).getLanguage() + "\", \"host\": \"" + PollfishView.access$8600() + "\", \"position\" : \"" + n + "\", \"sdk_ver\" : \"17\", \"hasaccepted\" : \"" + accepted + "\"}";
        }
        else {
            // Without the config object the page gets an empty JSON object, not null.
            s = "{}";
        }
        return s;
    }
    
    @Override
    @JavascriptInterface
    public void onWebViewReady() {
        try {
            // Marks the survey finished before the close is posted; a null survey object is
            // tolerated.
            PollfishView.access$7800(this.pollfishView).setFinished(true);
        }
        catch (Exception ex) {}
        final PollfishView$14$2 pollfishView$14$2 = new PollfishView$14$2(this);
        if (PollfishView.access$7600(this.pollfishView) != null) {
            // The close runs on the UI thread with no delay.
            UiUtils.runOnUiThread(PollfishView.access$7600(this.pollfishView).getApplicationContext(), pollfishView$14$2, 0);
        }
    }
    
    @Override
    @JavascriptInterface
    public void openUrl(String string) {
        if (!string.startsWith("http://") && !string.startsWith("https://")) {
            string = "http://" + string;
        }
        try {
            // Start failures, such as no activity handling the intent, are swallowed.
            startActivityTracked(PollfishView.access$7600(this.pollfishView), new Intent("android.intent.action.VIEW", Uri.parse(string)));
        }
        catch (Exception ex) {}
    }
    
    @Override
    @JavascriptInterface
    public String getSurveyJson() {
        String json;
        if (PollfishView.access$7800(this.pollfishView) != null) {
            json = PollfishView.access$7800(this.pollfishView).getJson();
        }
        else {
            // Without a survey object the page gets an empty JSON object.
            json = "{}";
        }
        return json;
    }
    
    @Override
    @JavascriptInterface
    public void sendRequestWithFlag(final String s, final String s2, final String s3) {
        try {
            // s2 must parse as a JSON object, or the whole request is skipped.
            final JSONObject jsonObject = new JSONObject(s2);
            boolean booleanValue = false;
            // Boolean.valueOf gives true only for "true" in any case; null leaves the flag false.
            if (s3 != null) {
                try {
                    booleanValue = Boolean.valueOf(s3);
                }
                catch (Exception ex) {}
            }
            if (!this.pollfishView.requestsDisabled) {
                new ApiRequestTask(PollfishView.access$7500(this.pollfishView), PollfishView.access$8600() + s, PollfishView.sdkVersion(), PollfishView.deviceInfo(), jsonObject, PollfishView.access$8300(this.pollfishView), PollfishView.access$7600(this.pollfishView), booleanValue, null, null, null, null, PollfishView.access$8500(this.pollfishView), null).executeTask(new Void[0]);
            }
        }
        catch (Exception ex2) {}
    }
    
    @Override
    @JavascriptInterface
    public void reportPanelReady() {
        PollfishThreadBridge.asyncTaskExecute(new AsyncActivityTask(PollfishView.access$7600(this.pollfishView)), new Void[0]);
    }
    
    @Override
    @JavascriptInterface
    public void sendRequestWithExtras(final String s, final String s2, final String s3) {
        // Dropped only when both extras are null or empty; one is enough to send.
        if ((s2 == null || s2.length() < 1) && (s3 == null || s3.length() < 1)) {
            return;
        }
        if (!this.pollfishView.requestsDisabled) {
            // Each extra is passed when it is not empty, otherwise null.
            new ApiRequestTask(PollfishView.access$7500(this.pollfishView), PollfishView.access$8600() + s, PollfishView.sdkVersion(), PollfishView.deviceInfo(), null, PollfishView.access$8300(this.pollfishView), PollfishView.access$7600(this.pollfishView), false, null, null, (s2 != null && s2.length() > 0) ? s2 : null, (s3 != null && s3.length() > 0) ? s3 : null, PollfishView.access$8500(this.pollfishView), null).executeTask(new Void[0]);
        }
    }
    
    @Override
    @JavascriptInterface
    public void onSurveyCompleted() {
        try {
            // Without a survey object there is no type or reward to report, so nothing is posted.
            if (PollfishView.access$7800(this.pollfishView) == null) {
                return;
            }
            if (PollfishView.access$7600(this.pollfishView) != null && PollfishView.access$7600(this.pollfishView) instanceof PollfishSurveyCompletedListener) {
                PollfishView.access$7600(this.pollfishView).runOnUiThread(new PollfishView$14$7(this));
            }
            else if (PollfishView.access$8100(this.pollfishView) != null && PollfishView.access$7600(this.pollfishView) != null) {
                PollfishView.access$7600(this.pollfishView).runOnUiThread(new PollfishView$14$8(this));
            }
            // Set after notifying, whichever branch ran.
            PollfishView.access$7800(this.pollfishView).setFinished(true);
        }
        catch (Exception ex) {}
    }
    
    @Override
    @JavascriptInterface
    public void setPanelVisible(final boolean b) {
        // Ignored when there is no config object.
        if (PollfishView.access$7500(this.pollfishView) != null) {
            PollfishView.access$7500(this.pollfishView).setPanelVisible(b);
        }
    }
    
    @Override
    @JavascriptInterface
    public void closeSurvey() {
        final PollfishView$14$6 pollfishView$14$6 = new PollfishView$14$6(this);
        if (PollfishView.access$7600(this.pollfishView) != null) {
            UiUtils.runOnUiThread(PollfishView.access$7600(this.pollfishView).getApplicationContext(), pollfishView$14$6, 0);
        }
    }
    
    /**
     * Logs, then for a non-null intent reports it through BrandSafetyUtils.detectAdClick before
     * starting it; a null intent stops after the log.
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
