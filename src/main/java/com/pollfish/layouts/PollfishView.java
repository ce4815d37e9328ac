/*
 * Hosts a survey panel web view, an indicator button and an overlay button behind the open panel,
 * and moves them between the IDLE, BUTTON_VISIBLE and PANEL_VISIBLE states kept in viewStatus.
 * Each Impl method has a wrapper of the same base name that calls it only when DexBridge reports
 * the SDK enabled, timing the call with StartTimeStats. The constructor stores settings and posts
 * creation of the web view. setPanelData then sizes and places the panel from percentages.
 * showPanel, closeSurvey and displayButton change what is visible, send viewed or hidden requests
 * and notify listeners.
 */
package com.pollfish.layouts;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pollfish.classes.PanelObj;
import com.pollfish.classes.SurveyConfig;
import com.pollfish.constants.Position;
import com.pollfish.constants.ViewStatus;
import com.pollfish.interfaces.Callbacks;
import com.pollfish.interfaces.PollfishClosedListener;
import com.pollfish.interfaces.PollfishOpenedListener;
import com.pollfish.interfaces.PollfishSurveyCompletedListener;
import com.pollfish.interfaces.PollfishSurveyReceivedListener;
import com.pollfish.interfaces.PollfishUserNotEligibleListener;
import com.pollfish.interfaces.WebViewCallback;
import com.pollfish.io.ApiRequestTask;
import com.pollfish.util.SdkState;
import com.pollfish.util.UiUtils;
import com.pollfish.util.layout.ScreenUtils;
import com.pollfish.views.PanelWebView;
import com.pollfish.views.OverlayView;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The children are panelView, which fills the layout until setPanelData sizes it; overlayButton,
 * which covers the whole layout behind the open panel; and showButton, the indicator that opens
 * the panel when tapped. All three are added lazily, so each may still be null.
 */
public class PollfishView extends RelativeLayout {

    /**
     * Static, so one value applies to every instance: the constructor sets it from
     * isProgramaticView, and setShouldHide overwrites it. While it is true, the constructor's post
     * skips creating the panel, the open path skips focus, animation and z-order, displayButton
     * skips the indicator, and a non-empty attribute map leads to a hide.
     */
    private static boolean shouldHide;
    private PanelWebView panelView;
    private OverlayView panelChromeClient;
    /**
     * Changed only through setWebViewLoaded; showFromDeveloperImpl refreshes the indicator only
     * when this is true.
     */
    private boolean webViewLoaded = false;
    private int viewCount = 0;
    private int hideCount = 0;
    /**
     * Weak, so this view does not keep the activity from being collected; once it is collected,
     * getCurrentPollfishActivityImpl returns null, and most paths test for that before using it.
     */
    private WeakReference activityRef;
    private PollfishSurveyReceivedListener surveyReceivedListener;
    private PollfishSurveyCompletedListener surveyCompletedListener;
    private PollfishOpenedListener openedListener;
    private PollfishClosedListener closedListener;
    private PollfishUserNotEligibleListener notEligibleListener;
    private Button showButton;
    private Button overlayButton;
    /**
     * Null until setPanelDataImpl receives non-null data; display, refresh, show-later and both
     * API requests return early or skip their work while it is null.
     */
    private PanelObj panelData;
    private Callbacks.RequestCallback callbackHandler;
    private Callbacks.AttributesProvider attributesProvider;
    private SurveyConfig surveyConfig;
    /**
     * The state that the show, close and refresh paths test before acting: closeSurveyImpl hides
     * views only from PANEL_VISIBLE, and refreshButtonImpl acts only when neither visible state is
     * set.
     */
    private ViewStatus viewStatus;
    /**
     * Taken from surveyConfig in the constructor and left null without one; setPanelDataImpl
     * scales the panel percentages against it.
     */
    private Point screenSize = null;
    /**
     * Pixel sizes of the panel; they stay 1 until setPanelDataImpl computes them, so a layout
     * built earlier is 1 by 1 px.
     */
    private int panelWidth = 1, panelHeight = 1;
    /**
     * Static prefix for the viewed and hidden request paths; each constructor overwrites it, as it
     * does panelId and apiKey.
     */
    private static String serverToConnect;
    private static int panelId;
    private static String apiKey;
    /**
     * Passed unchanged into every viewed and hidden request this view builds.
     */
    private int surveyIndex = -1;
    /**
     * While true, neither the viewed request in showPanelImpl nor the hidden request in
     * closeSurveyImpl is sent.
     */
    boolean viewSent;
    boolean developerHidden;
    private boolean insetsEnabled;
    boolean requestsDisabled;
    /**
     * pollCount and waitCount change only through the counter methods at the end of the class.
     */
    private int pollCount;
    private int waitCount;

    static {
        Logger.d("Pollfish|SafeDK: Execution> Lcom/pollfish/layouts/a;-><clinit>()V");
        // The statics are set only when the SDK is enabled. Otherwise they keep Java's defaults,
        // which match these values except panelId, which then stays 0 instead of -1.
        if (DexBridge.isSDKEnabled("com.pollfish")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.pollfish", "Lcom/pollfish/layouts/a;-><clinit>()V");
            shouldHide = false;
            serverToConnect = null;
            panelId = -1;
            apiKey = null;
            instance.stopMeasure("Lcom/pollfish/layouts/a;-><clinit>()V");
        }
    }

    Activity getCurrentPollfishActivity() {
        Logger.d("Pollfish|SafeDK: Execution> Lcom/pollfish/layouts/a;->getCurrentPollfishActivity()Landroid/app/Activity;");
        // When the SDK is disabled, the result of DexBridge.generateEmptyObject is returned
        // instead of the stored activity.
        if (!DexBridge.isSDKEnabled("com.pollfish")) {
            return (Activity) DexBridge.generateEmptyObject("Landroid/app/Activity;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.pollfish",
                "Lcom/pollfish/layouts/a;->getCurrentPollfishActivity()Landroid/app/Activity;");
        Activity activity = getCurrentPollfishActivityImpl();
        instance.stopMeasure("Lcom/pollfish/layouts/a;->getCurrentPollfishActivity()Landroid/app/Activity;");
        return activity;
    }

    /**
     * Returns null both when no reference was stored and when the activity has been collected.
     */
    private Activity getCurrentPollfishActivityImpl() {
        if (activityRef != null)
            return (Activity) activityRef.get();
        else
            return null;
    }

    public static String getServerToConnect() {
        Logger.d("Pollfish|SafeDK: Execution> Lcom/pollfish/layouts/a;->getServerToConnect()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.pollfish")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.pollfish", "Lcom/pollfish/layouts/a;->getServerToConnect()Ljava/lang/String;");
        String server = getServerToConnectImpl();
        instance.stopMeasure("Lcom/pollfish/layouts/a;->getServerToConnect()Ljava/lang/String;");
        return server;
    }

    /**
     * A plain read with no enabled check or timing, so it returns the stored value even when the
     * SDK is disabled.
     */
    public static String getServerToConnectImpl() {
        return serverToConnect;
    }

    public static void setServerToConnect(String serverToConnect) {
        Logger.d("Pollfish|SafeDK: Execution> Lcom/pollfish/layouts/a;->setServerToConnect(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.pollfish")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.pollfish", "Lcom/pollfish/layouts/a;->setServerToConnect(Ljava/lang/String;)V");
        setServerToConnectImpl(serverToConnect);
        instance.stopMeasure("Lcom/pollfish/layouts/a;->setServerToConnect(Ljava/lang/String;)V");
    }

    /**
     * Overwrites the static for every instance; any viewed or hidden request built afterwards uses
     * the new prefix.
     */
    public static void setServerToConnectImpl(String serverToConnect) {
        PollfishView.serverToConnect = serverToConnect;
    }

    /**
     * Needs a thread with a Looper, since it builds a Handler with the no-argument constructor.
     * When startMeasureIfSDKEnabled returns false, no field is set and the view stays empty, and
     * onMeasure then gives it zero size.
     */
    public PollfishView(Context context, Activity activity,
                        SurveyConfig surveyConfig, boolean isProgramaticView,
                        Callbacks.RequestCallback callbackHandler, Callbacks.AttributesProvider attributesProvider,
                        PollfishSurveyReceivedListener surveyReceivedListener,
                        PollfishSurveyCompletedListener surveyCompletedListener,
                        PollfishOpenedListener openedListener,
                        PollfishClosedListener closedListener,
                        PollfishUserNotEligibleListener notEligibleListener, String serverToConnect, int panelId,
                        String apiKey, int surveyIndex, boolean viewSent, boolean developerHidden, boolean insetsEnabled) {
        super(context);
        // the instrumentation logs this execution once for the public and once for the measured constructor
        Logger.d("Pollfish|SafeDK: Execution> Lcom/pollfish/layouts/a;-><init>(Landroid/content/Context;Landroid/app/Activity;Lcom/pollfish/classes/c;ZLcom/pollfish/interfaces/a$c;Lcom/pollfish/interfaces/a$b;Lcom/pollfish/interfaces/PollfishSurveyReceivedListener;Lcom/pollfish/interfaces/PollfishSurveyCompletedListener;Lcom/pollfish/interfaces/PollfishOpenedListener;Lcom/pollfish/interfaces/PollfishClosedListener;Lcom/pollfish/interfaces/PollfishUserNotEligibleListener;Ljava/lang/String;ILjava/lang/String;IZZZ)V");
        StartTimeStats instance = StartTimeStats.getInstance();
        Logger.d("Pollfish|SafeDK: Execution> Lcom/pollfish/layouts/a;-><init>(Landroid/content/Context;Landroid/app/Activity;Lcom/pollfish/classes/c;ZLcom/pollfish/interfaces/a$c;Lcom/pollfish/interfaces/a$b;Lcom/pollfish/interfaces/PollfishSurveyReceivedListener;Lcom/pollfish/interfaces/PollfishSurveyCompletedListener;Lcom/pollfish/interfaces/PollfishOpenedListener;Lcom/pollfish/interfaces/PollfishClosedListener;Lcom/pollfish/interfaces/PollfishUserNotEligibleListener;Ljava/lang/String;ILjava/lang/String;IZZZ)V");
        if (DexBridge.startMeasureIfSDKEnabled("com.pollfish|Lcom/pollfish/layouts/a;-><init>(Landroid/content/Context;Landroid/app/Activity;Lcom/pollfish/classes/c;ZLcom/pollfish/interfaces/a$c;Lcom/pollfish/interfaces/a$b;Lcom/pollfish/interfaces/PollfishSurveyReceivedListener;Lcom/pollfish/interfaces/PollfishSurveyCompletedListener;Lcom/pollfish/interfaces/PollfishOpenedListener;Lcom/pollfish/interfaces/PollfishClosedListener;Lcom/pollfish/interfaces/PollfishUserNotEligibleListener;Ljava/lang/String;ILjava/lang/String;IZZZ)V")) {
            PollfishView.shouldHide = isProgramaticView;
            // Clears children and resets state before any field is assigned. At this point
            // panelData, panelView and showButton are all still null, so the hide sends no request
            // and changes no view; it only leaves viewStatus at IDLE.
            this.removeAllViews();
            this.hideSurvey(false /*fromDeveloper*/);
            // Overwriting the statics means that, with two live views, both use the server, panel
            // id and api key of the one built last.
            PollfishView.serverToConnect = serverToConnect;
            PollfishView.panelId = panelId;
            PollfishView.apiKey = apiKey;
            this.insetsEnabled = insetsEnabled;
            this.surveyIndex = surveyIndex;
            this.viewSent = viewSent;
            this.developerHidden = developerHidden;
            activityRef = new WeakReference(activity);
            this.surveyReceivedListener = surveyReceivedListener;
            this.surveyCompletedListener = surveyCompletedListener;
            this.openedListener = openedListener;
            this.closedListener = closedListener;
            this.notEligibleListener = notEligibleListener;
            this.showButton = null;
            this.overlayButton = null;
            this.webViewLoaded = false;
            panelData = null;
            this.callbackHandler = callbackHandler;
            this.attributesProvider = attributesProvider;
            this.surveyConfig = surveyConfig;
            if (this.surveyConfig != null)
                screenSize = this.surveyConfig.getScreenSize();
            viewStatus = ViewStatus.IDLE;
            // Posted so that creation runs in a later pass of the Handler's loop, not inside the
            // constructor. shouldHide is read when the runnable runs, so setShouldHide(true)
            // before then prevents creation. Any exception is swallowed, which leaves panelView
            // null for a later ensurePanelView.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!shouldHide) {
                            ensurePanelView();
                        }
                    } catch (Exception ignored) {
                    }
                }
            });
        }
        instance.stopMeasure("Lcom/pollfish/layouts/a;-><init>(Landroid/content/Context;Landroid/app/Activity;Lcom/pollfish/classes/c;ZLcom/pollfish/interfaces/a$c;Lcom/pollfish/interfaces/a$b;Lcom/pollfish/interfaces/PollfishSurveyReceivedListener;Lcom/pollfish/interfaces/PollfishSurveyCompletedListener;Lcom/pollfish/interfaces/PollfishOpenedListener;Lcom/pollfish/interfaces/PollfishClosedListener;Lcom/pollfish/interfaces/PollfishUserNotEligibleListener;Ljava/lang/String;ILjava/lang/String;IZZZ)V");
    }

    public void ensurePanelView() {
        Logger.d("Pollfish|SafeDK: Execution> Lcom/pollfish/layouts/a;->a()V");
        if (!DexBridge.isSDKEnabled("com.pollfish")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.pollfish", "Lcom/pollfish/layouts/a;->a()V");
        ensurePanelViewImpl();
        instance.stopMeasure("Lcom/pollfish/layouts/a;->a()V");
    }

    /**
     * Creates the panel at most once and needs both an activity and a config. If creation throws,
     * panelView is reset to null, so the next call builds a new one.
     */
    public void ensurePanelViewImpl() {
        if (getCurrentPollfishActivity() != null && surveyConfig != null)
            try {
                if (panelView == null)
                    createPanelView();
            } catch (Exception e) {
                panelView = null;
            }
    }

    public void setPanelData(PanelObj panelData) {
        Logger.d("Pollfish|SafeDK: Execution> Lcom/pollfish/layouts/a;->a(Lcom/pollfish/classes/b;)V");
        if (!DexBridge.isSDKEnabled("com.pollfish")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.pollfish", "Lcom/pollfish/layouts/a;->a(Lcom/pollfish/classes/b;)V");
        setPanelDataImpl(panelData);
        instance.stopMeasure("Lcom/pollfish/layouts/a;->a(Lcom/pollfish/classes/b;)V");
    }

    /**
     * A null activity, config or data leaves every field unchanged. Otherwise it stores the data,
     * sizes the panel, creates the indicator if allowed and missing, and lays out the panel when
     * it exists.
     */
    public void setPanelDataImpl(PanelObj panelData) {
        int statusBar;
        if (getCurrentPollfishActivity() == null || surveyConfig == null || panelData == null)
            return;
        else {
            this.panelData = panelData;
            post(new PollfishView$1(this));

            // Multiplying before dividing keeps integer division from truncating the percentage:
            // 80 % of a 1080 px screen gives 80 * 1080 / 100 = 864. The height leaves out the
            // status bar, so 50 % of a 1920 px screen with a 72 px bar gives (1920 - 72) * 50 /
            // 100 = 924.
            try {
                statusBar = ScreenUtils.getStatusBarHeight(getCurrentPollfishActivity());
                panelWidth = panelData.getWidthPercentage() * screenSize.x / 100;
                int heightPercentage = panelData.getHeightPercentage();
                panelHeight = (screenSize.y - statusBar) * heightPercentage / 100;
            } catch (Exception ignored) {
            }

            // The indicator is created after panelData is stored, because createButtonImpl reads
            // the indicator drawable and the percentages from it.
            if (!surveyConfig.isIndicatorHidden() && showButton == null) {
                createButton();
            }

            // Recomputed inside the layout try, so any exception here, such as one from a null
            // screenSize, skips the whole layout step instead of laying out with stale sizes.
            try {
                statusBar = ScreenUtils.getStatusBarHeight(getCurrentPollfishActivity());
                panelWidth = panelData.getWidthPercentage() * screenSize.x / 100;
                panelHeight = panelData.getHeightPercentage() * (screenSize.y - statusBar) / 100;

                // Without a panel view, only the sizes are stored; nothing is laid out and
                // showPanelLater is not called.
                if (panelView != null) {
                    boolean fullscreen = (getCurrentPollfishActivity().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
                    if (fullscreen) {
                        // In fullscreen no status bar takes space, so margins start at the top.
                        // panelHeight, computed above, still leaves out the status bar height.
                        statusBar = 0;
                    }
                    RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams
                            (panelWidth, panelHeight);
                    // For the three right positions, the panel aligns right. At 100 % width, when
                    // the view is wider than the panel, the right margin is the difference: a 1100
                    // px view and a 1080 px panel give 20. Every other percentage keeps the margin
                    // at 0, and all other positions align left.
                    if (surveyConfig.getIndicatorPosition() == Position.TOP_RIGHT || surveyConfig.getIndicatorPosition() == Position.BOTTOM_RIGHT || surveyConfig.getIndicatorPosition() == Position.MIDDLE_RIGHT) {
                        buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        if (this.getWidth() - panelWidth > 0) {
                            if (panelData.getWidthPercentage() == 100) {

                                buttonLayoutParams.rightMargin = this.getWidth() - panelWidth;

                            } else {
                                buttonLayoutParams.rightMargin = 0;
                            }

                        }

                    } else {
                        buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    }

                    // With a 1920 px view, a 72 px bar and a 924 px panel, 1920 - 72 - 924 = 924 >
                    // 0, so below 100 % the panel is centered under the bar at 72 + 1848 / 2 - 924
                    // / 2 = 534. At 100 % the panel is 1848 px, 1920 - 72 - 1848 = 0 fails the
                    // test, and the panel aligns to the bottom instead.
                    if (this.getHeight() - statusBar - panelHeight > 0) {
                        if (panelData.getHeightPercentage() == 100) {

                            buttonLayoutParams.topMargin = statusBar;

                        } else {
                            int sHeight = this.getHeight() - statusBar;
                            buttonLayoutParams.topMargin = statusBar + sHeight / 2 - panelHeight / 2;
                        }
                    } else {
                        buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    }
                    // panelView has to be a child already, which createPanelViewImpl makes it; the
                    // surrounding catch swallows any failure.
                    this.updateViewLayout(panelView, buttonLayoutParams);

                    // The posted layout in showPanelLaterImpl runs after this method returns and
                    // replaces the params set just above with margins that leave out the status
                    // bar, so its layout is the one that stays.
                    showPanelLater();
                    panelView.setLoadingViewBackground(panelData.getLoadingBackground());
                }
            } catch (Exception ignored) {
            }
        }
    }

    public void sendAttributes(JSONObject respJSON) {
        Logger.d("Pollfish|SafeDK: Execution> Lcom/pollfish/layouts/a;->a(Lorg/json/JSONObject;)V");
        if (!DexBridge.isSDKEnabled("com.pollfish")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.pollfish", "Lcom/pollfish/layouts/a;->a(Lorg/json/JSONObject;)V");
        sendAttributesImpl(respJSON);
        instance.stopMeasure("Lcom/pollfish/layouts/a;->a(Lorg/json/JSONObject;)V");
    }

    public void sendAttributesImpl(final JSONObject respJSON) {
        // Posted, so the script runs on the UI thread; if panelView is still null when the
        // runnable runs, the attributes are dropped. The script passes MInterface, the name under
        // which createPanelViewImpl adds the Java bridge, followed by the JSON inline between
        // newlines.
        this.post(new Runnable() {
            @Override
            public void run() {
                if (panelView != null) {
                    panelView.evaluateJavascript("setAttributesMap(MInterface,\n" + respJSON.toString() + "\n)", null);
                }
            }
        });
    }


    /**
     * displayButtonImpl passes an instance of this to ScreenUtils.animate when it shows the
     * indicator.
     */
    private class ShowButtonClickListener implements OnClickListener {

        @Override
        public void onClick(View view) {
            try {
                // Acts only on a visible indicator. It opens the panel unless shouldHide is set,
                // then applies the indicator flag through setButtonVisible. Any exception is
                // swallowed.
                if (showButton.getVisibility() == View.VISIBLE) {

                    if (panelView != null && !shouldHide) {
                        showPanel();
                    }

                    if (!surveyConfig.isIndicatorHidden()) {
                        setButtonVisible(true);
                    } else {
                        setButtonVisible(false);
                    }

                }
            } catch (Exception ignored) {
            }
        }
    }

    private void setButtonVisible(boolean show) {
        Logger.d("Pollfish|SafeDK: Execution> Lcom/pollfish/layouts/a;->c(Z)V");
        if (!DexBridge.isSDKEnabled("com.pollfish")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.pollfish", "Lcom/pollfish/layouts/a;->c(Z)V");
        setButtonVisibleImpl(show);
        instance.stopMeasure("Lcom/pollfish/layouts/a;->c(Z)V");
    }

    /**
     * Does nothing until createButton has made showButton. Hiding removes the click listener and
     * sets INVISIBLE, which keeps the button's layout space. Showing does not change visibility:
     * it runs ScreenUtils.animate, with the same false flag closeSurveyImpl passes for the panel,
     * and only on a button that is already VISIBLE.
     */
    private void setButtonVisibleImpl(boolean show) {
        if (showButton != null) {
            if (!show) {
                showButton.setOnClickListener(null);
                showButton.setVisibility(INVISIBLE);
            } else {
                if (showButton.getVisibility() == VISIBLE)
                    ScreenUtils.animate(showButton, surveyConfig.getIndicatorPosition(), false, 1000, null, 0);
            }
            this.requestLayout();
        }
    }

    public void hideSurvey(boolean fromDeveloper) {
        Logger.d("Pollfish|SafeDK: Execution> Lcom/pollfish/layouts/a;->a(Z)V");
        if (!DexBridge.isSDKEnabled("com.pollfish")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.pollfish", "Lcom/pollfish/layouts/a;->a(Z)V");
        hideSurveyImpl(fromDeveloper);
        instance.stopMeasure("Lcom/pollfish/layouts/a;->a(Z)V");
    }

    /**
     * Closes without animation, hides the indicator, then forces IDLE. fromDeveloper is passed on
     * as callingHidden, so only hides that pass true send the hidden request; the constructor's
     * own call passes false.
     */
    public void hideSurveyImpl(final boolean fromDeveloper) {
        try {
            closeSurvey(false /*animate*/, fromDeveloper /*callingHidden*/);
            setButtonVisible(false);
            viewStatus = ViewStatus.IDLE;
        } catch (Exception ignored) {
        }
    }

    public void closeSurvey(boolean animate, boolean callingHidden) {
        Logger.d("Pollfish|SafeDK: Execution> Lcom/pollfish/layouts/a;->a(ZZ)V");
        if (!DexBridge.isSDKEnabled("com.pollfish")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.pollfish", "Lcom/pollfish/layouts/a;->a(ZZ)V");
        closeSurveyImpl(animate, callingHidden);
        instance.stopMeasure("Lcom/pollfish/layouts/a;->a(ZZ)V");
    }

    public void closeSurveyImpl(final boolean animate, final boolean callingHidden) {
        // The hidden request goes out whenever callingHidden is true, panelData and surveyConfig
        // exist and viewSent is false, even when the panel is not open. The view changes below run
        // only from PANEL_VISIBLE with a panel view.
        if (panelData != null && !viewSent && surveyConfig != null && callingHidden) {
            ApiRequestTask closeSurveyAPI = new ApiRequestTask(surveyConfig,
                    serverToConnect + "/v2/device/set/survey/hidden",
                    panelId, apiKey, null, callbackHandler, getCurrentPollfishActivity(), false, null, panelData, null, null, surveyIndex, null);
            closeSurveyAPI.executeTask(new Void[]{});
        }
        // Undoes the setFocusableInTouchMode(true) of showPanelImpl.
        setFocusableInTouchMode(false);
        if (panelView != null && viewStatus == ViewStatus.PANEL_VISIBLE) {
            if (overlayButton != null) {
                // The overlay stops closing the panel on tap; showPanelImpl sets a new listener on
                // each open.
                overlayButton.setOnClickListener(null);
            }
            if (panelView != null) {
                // IDLE has to be set before displayButton runs, because displayButtonImpl skips
                // the indicator while the status is PANEL_VISIBLE; if the indicator is then
                // animated in, the status moves on to BUTTON_VISIBLE.
                viewStatus = ViewStatus.IDLE;
                if (surveyConfig.isIndicatorHidden()) {
                    setButtonVisible(false);
                } else if (!(panelData == null || panelData.isHidden())) {
                    displayButton();
                }
                // Only one listener is told: an activity that itself implements
                // PollfishClosedListener takes precedence over the closedListener field. Either
                // way the listener runs on the UI thread.
                if (getCurrentPollfishActivity() != null && getCurrentPollfishActivity() instanceof PollfishClosedListener) {
                    getCurrentPollfishActivity().runOnUiThread(new PollfishView$11(this));
                } else if (closedListener != null && getCurrentPollfishActivity() != null) {
                    getCurrentPollfishActivity().runOnUiThread(new PollfishView$12(this));
                }
                // Without animation the panel simply turns INVISIBLE. In both branches a panel
                // that is already not VISIBLE is left as it is.
                if (!animate) {
                    if (panelView.getVisibility() == VISIBLE) {
                        panelView.setVisibility(INVISIBLE);
                    }
                } else if (panelView.getVisibility() == VISIBLE) {
                    ScreenUtils.animate(panelView, surveyConfig.getIndicatorPosition(), false, 1000, null, 0);
                }

                if (overlayButton != null && overlayButton.getVisibility() == VISIBLE) {
                    overlayButton.setVisibility(INVISIBLE);
                }
                final Runnable r = new PollfishView$13(this);
                if ((getCurrentPollfishActivity()) != null) {
                    UiUtils.runOnMainThread(getCurrentPollfishActivity()
                            .getApplicationContext(), r, 0);
                }
            }
        }
    }

    public void displayButton() {
        Logger.d("Pollfish|SafeDK: Execution> Lcom/pollfish/layouts/a;->b()V");
        if (!DexBridge.isSDKEnabled("com.pollfish")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.pollfish", "Lcom/pollfish/layouts/a;->b()V");
        displayButtonImpl();
        instance.stopMeasure("Lcom/pollfish/layouts/a;->b()V");
    }

    public void displayButtonImpl() {
        // Nothing happens without data or with a hidden panel. With the indicator hidden, the
        // panel opens at once through showPanel.
        if (panelData == null || panelData.isHidden()) {
            return;
        }

        if (surveyConfig.isIndicatorHidden())
            showPanel();
        // The indicator is animated in, unless the panel is open or shouldHide is set, and the
        // status becomes BUTTON_VISIBLE. bringToFront moves it last in child order, above the
        // panel and the overlay, and the parent is laid out and redrawn so the new order shows.
        if (showButton != null) {
            if (panelView == null ||
                    (viewStatus != ViewStatus.PANEL_VISIBLE) ||
                    viewStatus == ViewStatus.BUTTON_VISIBLE) {
                if (!shouldHide)
                    try {
                        ScreenUtils.animate(showButton, surveyConfig.getIndicatorPosition(), true, 1000, new ShowButtonClickListener(), 0);
                        viewStatus = ViewStatus.BUTTON_VISIBLE;
                        showButton.bringToFront();
                        showButton.getParent().requestLayout();
                        ((View) showButton.getParent()).invalidate();
                    } catch (Exception ignored) {
                    }
            }
        }
    }

    public boolean tryHideSurvey(boolean animate) {
        Logger.d("Pollfish|SafeDK: Execution> Lcom/pollfish/layouts/a;->b(Z)Z");
        if (!DexBridge.isSDKEnabled("com.pollfish")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.pollfish", "Lcom/pollfish/layouts/a;->b(Z)Z");
        boolean resumeHidden = tryHideSurveyImpl(animate);
        instance.stopMeasure("Lcom/pollfish/layouts/a;->b(Z)Z");
        return resumeHidden;
    }

    /**
     * Returns true exactly when the status is PANEL_VISIBLE. With animate false, nothing is closed
     * and the status stays PANEL_VISIBLE. With true, the panel closes with animation and sends the
     * hidden report; a failure in that close is swallowed, and true is still returned.
     */
    public boolean tryHideSurveyImpl(final boolean animate) {
        boolean resumeHidden = false;
        if (viewStatus == ViewStatus.PANEL_VISIBLE) {
            try {
                if (animate)
                    closeSurvey(true /*animate*/, true /*callingHidden*/);
            } catch (Exception ignored) {
            }
            resumeHidden = true;
        }
        return resumeHidden;
    }

    public void showPanel() {
        Logger.d("Pollfish|SafeDK: Execution> Lcom/pollfish/layouts/a;->c()V");
        if (!DexBridge.isSDKEnabled("com.pollfish")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.pollfish", "Lcom/pollfish/layouts/a;->c()V");
        showPanelImpl();
        instance.stopMeasure("Lcom/pollfish/layouts/a;->c()V");
    }

    public void showPanelImpl() {
        // Sent on every call while panelData and surveyConfig are set and viewSent is false, and
        // before the state check below, so a call on an already open panel sends it as well.
        if (panelData != null && !viewSent && surveyConfig != null) {
            ApiRequestTask closeSurveyAPI = new ApiRequestTask(surveyConfig,
                    serverToConnect + "/v2/device/set/survey/viewed",
                    panelId, apiKey, null, callbackHandler, getCurrentPollfishActivity(), false, null, panelData, null, null, surveyIndex, null);
            closeSurveyAPI.executeTask(new Void[]{});
        }

        if (!surveyConfig.isIndicatorHidden()) {
            setButtonVisible(true);
        } else {
            setButtonVisible(false);
        }

        // Opens only when the status is not PANEL_VISIBLE or panelView is null. The status is set
        // first; for a hidden panel the method stops there, with nothing shown and no listener
        // told.
        if (panelView == null || viewStatus != ViewStatus.PANEL_VISIBLE) {
            viewStatus = ViewStatus.PANEL_VISIBLE;
            if (panelData == null || panelData.isHidden()) {
                return;
            }

            // Same precedence as on close: an activity that implements PollfishOpenedListener is
            // told instead of the openedListener field.
            if (getCurrentPollfishActivity() != null && getCurrentPollfishActivity() instanceof PollfishOpenedListener) {
                getCurrentPollfishActivity().runOnUiThread(new PollfishView$7(this));
            } else if (openedListener != null && getCurrentPollfishActivity() != null) {
                getCurrentPollfishActivity().runOnUiThread(new PollfishView$8(this));
            }
            // The overlay is created once, fills the layout and is reused on every later open.
            if (overlayButton == null) {
                RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams
                        (LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                overlayButton = new Button(getCurrentPollfishActivity());
                // generateViewId exists from API 17 on. Below that the id is View.NO_ID.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                    try {
                        overlayButton.setId(Button.generateViewId());
                    } catch (Exception ignored) {
                    } catch (NoSuchMethodError ignored) {
                    }
                else {
                    overlayButton.setId(View.NO_ID);
                }
                // If either call throws IllegalArgumentException, as Color.parseColor does for a
                // string it cannot parse, the fixed fallback color is used instead.
                try {
                    UiUtils.checkActivity(getCurrentPollfishActivity());
                    overlayButton.setBackgroundColor(Color.parseColor(
                            panelData.getBackgroundColor()));
                } catch (IllegalArgumentException ex) {
                    overlayButton.setBackgroundColor(Color.parseColor("#55000000"));
                }
                if (overlayButton != null)
                    this.addView(overlayButton, buttonLayoutParams);
            }
            // The listener is set again on every open because closeSurveyImpl clears it. A tap
            // outside a closable panel closes it with animation and reports it hidden.
            overlayButton.setOnClickListener(new PollfishView$9(this));
            // With shouldHide set, the status and the overlay listener are still updated, but the
            // panel is neither focused nor animated in.
            if (!shouldHide) {
                // Taking focus lets key events, such as the back key handled in onKeyDownImpl,
                // reach this layout.
                this.setFocusableInTouchMode(true);
                this.requestFocus();
                try {
                    ScreenUtils.animate(panelView, surveyConfig.getIndicatorPosition(), true, 1000, null, 0);
                } catch (Exception ex) {
                    if (panelView != null) {
                        panelView.setVisibility(VISIBLE);
                    }
                    if (overlayButton != null) {
                        overlayButton.setVisibility(VISIBLE);
                    }
                }
                if (overlayButton != null && overlayButton.getVisibility() == INVISIBLE) {
                    overlayButton.setVisibility(VISIBLE);
                }
                // bringToFront puts the panel last in child order, and the Z values keep it above
                // the overlay where elevation applies. setTranslationZ exists only from API 21, so
                // older systems throw NoSuchMethodError, which is caught.
                panelView.bringToFront();
                try {
                    panelView.setTranslationZ(30);
                    overlayButton.setTranslationZ(0);
                } catch (NoSuchMethodError ignored) {
                } catch (Exception ignored) {
                }

                final Runnable r = new PollfishView$10(this);
                if ((getCurrentPollfishActivity()) != null) {
                    UiUtils.runOnMainThread(getCurrentPollfishActivity()
                            .getApplicationContext(), r, 0);
                }
            }

        }
    }

    public void refreshButton() {
        Logger.d("Pollfish|SafeDK: Execution> Lcom/pollfish/layouts/a;->d()V");
        if (!DexBridge.isSDKEnabled("com.pollfish")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.pollfish", "Lcom/pollfish/layouts/a;->d()V");
        refreshButtonImpl();
        instance.stopMeasure("Lcom/pollfish/layouts/a;->d()V");
    }

    /**
     * Acts only while the status is neither PANEL_VISIBLE nor BUTTON_VISIBLE, so repeated calls do
     * not reopen anything. With the indicator hidden it opens the panel. Otherwise display mode 0
     * shows the indicator first, and any other mode opens the panel directly.
     */
    public void refreshButtonImpl() {
        if (panelData == null)
            return;
        if (surveyConfig.isIndicatorHidden())
            try {
                if ((viewStatus != ViewStatus.PANEL_VISIBLE) &&
                        viewStatus != ViewStatus.BUTTON_VISIBLE) {
                    showPanel();
                }
            } catch (Exception ignored) {
            }
        else
            try {
                if (panelData.getDisplayMode() == 0 && viewStatus != ViewStatus.BUTTON_VISIBLE && viewStatus != ViewStatus.PANEL_VISIBLE) {
                    displayButton();
                } else if ((viewStatus != ViewStatus.PANEL_VISIBLE) &&
                        viewStatus != ViewStatus.BUTTON_VISIBLE) {
                    showPanel();
                }

            } catch (Exception ignored) {
            }
    }

    public void createPanelView() {
        Logger.d("Pollfish|SafeDK: Execution> Lcom/pollfish/layouts/a;->e()V");
        if (!DexBridge.isSDKEnabled("com.pollfish")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.pollfish", "Lcom/pollfish/layouts/a;->e()V");
        createPanelViewImpl();
        instance.stopMeasure("Lcom/pollfish/layouts/a;->e()V");
    }

    public void createPanelViewImpl() {
        // Before Lollipop, CookieSyncManager has to exist before cookies are used. From Lollipop
        // on, CookieManager syncs by itself, so the call is skipped.
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                CookieSyncManager.createInstance(getCurrentPollfishActivity());
        } catch (NoSuchMethodError ignored) {
        } catch (Exception ignored) {
        }
        try {

            // File-scheme cookies and general cookie acceptance are enabled only where the API has
            // them; older systems skip both.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                CookieManager.setAcceptFileSchemeCookies(true);
                CookieManager.getInstance().setAcceptCookie(true);
            }
        } catch (NoSuchMethodError ignored) {
        } catch (Exception ignored) {
        }

        // When the web view reports creation and the panel is not hidden: with the indicator
        // hidden, the panel is shown and animated in directly, but only if panelData is already
        // set. With the indicator shown, the indicator is created if it is missing and panelData
        // exists.
        panelView = new PanelWebView(getCurrentPollfishActivity(), new WebViewCallback() {
            @Override
            public void onCreated() {
                if (panelData == null || !panelData.isHidden())
                    if (surveyConfig.isIndicatorHidden()) {
                        if (panelView != null) {
                            if (panelData != null && !panelData.isHidden()) {
                                try {

                                    panelView.setVisibility(VISIBLE);
                                    ScreenUtils.animate(panelView, surveyConfig.getIndicatorPosition(),
                                            true /*show*/, 1000, null, 0);


                                } catch (Exception ignored) {
                                }
                            }
                        }
                    } else if (showButton == null && panelData != null)
                        createButton();
            }

        });

        LayoutParams panelLayoutParams = new RelativeLayout.LayoutParams
                (LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // Added at full size as the first child; setPanelDataImpl later resizes it through
        // updateViewLayout.
        if (panelView != null)
            this.addView(panelView, panelLayoutParams);
        LinearLayout.LayoutParams llparams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        View video_progress_view = new android.view.View(getCurrentPollfishActivity());
        video_progress_view.setLayoutParams(llparams);
        video_progress_view.setBackgroundColor(android.graphics.Color.WHITE);
        // The OverlayView becomes the web view's chrome client. It receives this layout, a plain
        // white full-size view and the panel.
        panelChromeClient = new OverlayView(
                getCurrentPollfishActivity(), this, video_progress_view,
                panelView);
        panelChromeClient
                .setCallbacks(new Callbacks() {

                    @Override
                    public void validatePreloadTasks() {
                    }
                });
        panelChromeClient.setViewStateListener(new PollfishView$2(this));
        panelView.setWebChromeClient(panelChromeClient);
        // The bridge is added as MInterface, the name sendAttributesImpl's script passes back to
        // the page. It is added before initialize() because a JavaScript interface is only visible
        // to pages loaded after it is added.
        panelView.addJavascriptInterface(new PollfishView$14(this), "MInterface");
        panelView.initialize();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            try {
                panelView.setId(PanelWebView.generateViewId());
            } catch (Exception ignored) {
            } catch (NoSuchMethodError ignored) {
            }
        else {
            panelView.setId(View.NO_ID);
        }
        // The panel starts hidden; showPanelImpl, or onCreated with the indicator hidden, makes it
        // visible.
        panelView.setVisibility(INVISIBLE);

    }

    public void showPanelLater() {
        Logger.d("Pollfish|SafeDK: Execution> Lcom/pollfish/layouts/a;->f()V");
        if (!DexBridge.isSDKEnabled("com.pollfish")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.pollfish", "Lcom/pollfish/layouts/a;->f()V");
        showPanelLaterImpl();
        instance.stopMeasure("Lcom/pollfish/layouts/a;->f()V");
    }

    public void showPanelLaterImpl() {
        // Posted, so it runs after setPanelDataImpl returns, and its layout replaces the one set
        // there. Unlike setPanelDataImpl it leaves out the status bar: a 1920 px view and a 924 px
        // panel give a top margin of 960 - 462 = 498 below 100 %. At 100 % the margin is 0 when
        // the panel fits, and the panel aligns to the bottom when it does not.
        this.post(new Runnable() {
            @Override
            public void run() {
                if (panelData == null) {
                    return;
                }

                RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams
                        (panelWidth, panelHeight);
                if (surveyConfig.getIndicatorPosition() == Position.TOP_RIGHT || surveyConfig.getIndicatorPosition() == Position.BOTTOM_RIGHT || surveyConfig.getIndicatorPosition() == Position.MIDDLE_RIGHT) {
                    buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    // Despite its name, screenWidth holds the spare width beside the panel, not
                    // the screen width.
                    int screenWidth = PollfishView.this.getWidth() - panelWidth;
                    if (screenWidth > 0) {
                        if (panelData.getWidthPercentage() == 100) {
                            buttonLayoutParams.rightMargin = PollfishView.this.getWidth() - panelWidth;

                        } else {
                            buttonLayoutParams.rightMargin = 0;

                        }

                    }

                } else {
                    buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                }

                if (PollfishView.this.getHeight() - panelHeight > 0) {
                    if (panelData.getHeightPercentage() == 100) {

                        buttonLayoutParams.topMargin = 0;

                    } else {
                        int sHeight = PollfishView.this.getHeight();
                        buttonLayoutParams.topMargin = sHeight / 2 - panelHeight / 2;
                    }
                } else {
                    buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                }

                // panelView is not checked here; the only caller, setPanelDataImpl, calls this
                // only after checking panelView is non-null.
                PollfishView.this.updateViewLayout(panelView, buttonLayoutParams);
            }
        });
    }

    public HashMap getAttributesMap() {
        Logger.d("Pollfish|SafeDK: Execution> Lcom/pollfish/layouts/a;->g()Ljava/util/HashMap;");
        if (!DexBridge.isSDKEnabled("com.pollfish")) {
            // When the SDK is disabled, the provider is never asked, so the survey does not start,
            // and DexBridge's empty object is returned.
            return (HashMap) DexBridge.generateEmptyObject("Ljava/util/HashMap;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.pollfish", "Lcom/pollfish/layouts/a;->g()Ljava/util/HashMap;");
        HashMap attributesMap = getAttributesMapImpl();
        instance.stopMeasure("Lcom/pollfish/layouts/a;->g()Ljava/util/HashMap;");
        return attributesMap;
    }

    public HashMap getAttributesMapImpl() {
        // An empty map loads the survey as it is. A non-empty map loads it with the attributes as
        // the query only while not hidden; while hidden, it triggers a hide with a hidden report.
        // The map is returned either way.
        HashMap attributesMap = attributesProvider.getAttributes();
        // A null map from the provider starts nothing and is returned as null.
        if (attributesMap != null) {
            if (attributesMap.size() == 0) {
                try {
                    final Runnable r = new PollfishView$5(this);
                    // The runnables are posted to the main thread with no delay, and only while
                    // the activity can still be reached; without it the survey is not loaded.
                    if ((getCurrentPollfishActivity()) != null) {
                        UiUtils.runOnMainThread(getCurrentPollfishActivity()
                                .getApplicationContext(), r, 0);
                    }

                } catch (Exception ex) {
                }
            } else {
                if (!shouldHide) {
                    final Runnable r = new PollfishView$6(this, attributesMap);
                    if ((getCurrentPollfishActivity()) != null) {
                        UiUtils.runOnMainThread(getCurrentPollfishActivity()
                                .getApplicationContext(), r, 0);
                    }
                } else {
                    hideSurvey(true);
                }
            }
        }
        return attributesMap;
    }

    public PanelObj getPanelObj() {
        Logger.d("Pollfish|SafeDK: Execution> Lcom/pollfish/layouts/a;->getPanelObj()Lcom/pollfish/classes/b;");
        if (!DexBridge.isSDKEnabled("com.pollfish")) {
            // Unlike the other getters, this one returns plain null when the SDK is disabled.
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.pollfish", "Lcom/pollfish/layouts/a;->getPanelObj()Lcom/pollfish/classes/b;");
        PanelObj panelObj = getPanelObjImpl();
        instance.stopMeasure("Lcom/pollfish/layouts/a;->getPanelObj()Lcom/pollfish/classes/b;");
        return panelObj;
    }

    public PanelObj getPanelObjImpl() {
        return panelData;
    }

    public ViewStatus getPollfishViewStatus() {
        Logger.d("Pollfish|SafeDK: Execution> Lcom/pollfish/layouts/a;->getPollfishViewStatus()Lcom/pollfish/constants/a;");
        if (!DexBridge.isSDKEnabled("com.pollfish")) {
            return (ViewStatus) DexBridge.generateEmptyObject("Lcom/pollfish/constants/a;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.pollfish",
                "Lcom/pollfish/layouts/a;->getPollfishViewStatus()Lcom/pollfish/constants/a;");
        ViewStatus status = getPollfishViewStatusImpl();
        instance.stopMeasure("Lcom/pollfish/layouts/a;->getPollfishViewStatus()Lcom/pollfish/constants/a;");
        return status;
    }

    public ViewStatus getPollfishViewStatusImpl() {
        return viewStatus;
    }

    public void setPollfishViewStatus(ViewStatus pollfishViewStatus) {
        Logger.d("Pollfish|SafeDK: Execution> Lcom/pollfish/layouts/a;->setPollfishViewStatus(Lcom/pollfish/constants/a;)V");
        if (!DexBridge.isSDKEnabled("com.pollfish")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.pollfish",
                "Lcom/pollfish/layouts/a;->setPollfishViewStatus(Lcom/pollfish/constants/a;)V");
        setPollfishViewStatusImpl(pollfishViewStatus);
        instance.stopMeasure("Lcom/pollfish/layouts/a;->setPollfishViewStatus(Lcom/pollfish/constants/a;)V");
    }

    /**
     * Sets the status with no view change, so the caller has to keep it in step with what is
     * shown; the show, close and refresh paths all decide from it.
     */
    public void setPollfishViewStatusImpl(ViewStatus pollfishViewStatus) {

        viewStatus = pollfishViewStatus;
    }

    public void hideFromDeveloper() {
        Logger.d("Pollfish|SafeDK: Execution> Lcom/pollfish/layouts/a;->h()V");
        if (!DexBridge.isSDKEnabled("com.pollfish")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.pollfish", "Lcom/pollfish/layouts/a;->h()V");
        hideFromDeveloperImpl();
        instance.stopMeasure("Lcom/pollfish/layouts/a;->h()V");
    }

    /**
     * The developer flag and shouldHide are set before the hide, so a show or refresh that runs
     * afterwards skips its animations. hideSurvey(true) then closes without animation and sends
     * the hidden report when panelData is set and viewSent is false.
     */
    public void hideFromDeveloperImpl() {
        Log.w("PollFish", "Developer called hide Pollfish");
        try {
            SdkState.hiddenByDeveloper = true;
            setShouldHide(true);
            hideSurvey(true);
        } catch (Exception e) {
        }
    }

    public void showFromDeveloper() {
        Logger.d("Pollfish|SafeDK: Execution> Lcom/pollfish/layouts/a;->i()V");
        if (!DexBridge.isSDKEnabled("com.pollfish")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.pollfish", "Lcom/pollfish/layouts/a;->i()V");
        showFromDeveloperImpl();
        instance.stopMeasure("Lcom/pollfish/layouts/a;->i()V");
    }

    /**
     * Clears both flags. If the page has not loaded yet, nothing is shown now. refreshButton acts
     * only while the status is neither PANEL_VISIBLE nor BUTTON_VISIBLE.
     */
    public void showFromDeveloperImpl() {
        Log.w("PollFish", "Developer called show Pollfish");
        SdkState.hiddenByDeveloper = false;
        setShouldHide(false);
        if (webViewLoaded) {
            try {
                refreshButton();
            } catch (Exception ignored) {
            }
        }
    }

    public boolean isWebViewLoaded() {
        Logger.d("Pollfish|SafeDK: Execution> Lcom/pollfish/layouts/a;->j()Z");
        if (!DexBridge.isSDKEnabled("com.pollfish")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.pollfish", "Lcom/pollfish/layouts/a;->j()Z");
        boolean loaded = isWebViewLoadedImpl();
        instance.stopMeasure("Lcom/pollfish/layouts/a;->j()Z");
        return loaded;
    }

    public boolean isWebViewLoadedImpl() {
        return webViewLoaded;
    }

    public void setWebViewLoaded(boolean wvl) {
        Logger.d("Pollfish|SafeDK: Execution> Lcom/pollfish/layouts/a;->setWebViewLoaded(Z)V");
        if (!DexBridge.isSDKEnabled("com.pollfish")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.pollfish", "Lcom/pollfish/layouts/a;->setWebViewLoaded(Z)V");
        setWebViewLoadedImpl(wvl);
        instance.stopMeasure("Lcom/pollfish/layouts/a;->setWebViewLoaded(Z)V");
    }

    public void setWebViewLoadedImpl(boolean wvl) {
        webViewLoaded = wvl;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.d("Pollfish|SafeDK: Execution> Lcom/pollfish/layouts/a;->onKeyDown(ILandroid/view/KeyEvent;)Z");
        if (!DexBridge.isSDKEnabled("com.pollfish")) {
            // The disabled path still calls the superclass but discards its result and reports the
            // key as not handled.
            super.onKeyDown(keyCode, event);
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.pollfish", "Lcom/pollfish/layouts/a;->onKeyDown(ILandroid/view/KeyEvent;)Z");
        boolean handled = onKeyDownImpl(keyCode, event);
        instance.stopMeasure("Lcom/pollfish/layouts/a;->onKeyDown(ILandroid/view/KeyEvent;)Z");
        return handled;
    }

    /**
     * Consumes the back key only while the panel is open, closing it with animation and sending
     * the hidden report. Every other key, and back when the panel is closed or the close throws,
     * returns false without going to RelativeLayout.onKeyDown.
     */
    public boolean onKeyDownImpl(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && panelView != null) {
            if (viewStatus == ViewStatus.PANEL_VISIBLE) {
                try {
                    setFocusableInTouchMode(true);
                    requestFocus();

                    closeSurvey(true /*animate*/, true /*callingHidden*/);
                    return true;
                } catch (Exception e) {
                }
            }
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!DexBridge.isSDKEnabled("com.pollfish")) {
            // When the SDK is disabled, the view measures as zero by zero and takes no space in
            // its parent.
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setShouldHide(boolean shouldHide) {
        Logger.d("Pollfish|SafeDK: Execution> Lcom/pollfish/layouts/a;->setShouldHide(Z)V");
        if (!DexBridge.isSDKEnabled("com.pollfish")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.pollfish", "Lcom/pollfish/layouts/a;->setShouldHide(Z)V");
        setShouldHideImpl(shouldHide);
        instance.stopMeasure("Lcom/pollfish/layouts/a;->setShouldHide(Z)V");
    }

    /**
     * Static, so the flag changes for every instance, not only this one.
     */
    public void setShouldHideImpl(boolean shouldHide) {
        PollfishView.shouldHide = shouldHide;
    }

    public void setAttributesMap(Map attributes) {
        Logger.d("Pollfish|SafeDK: Execution> Lcom/pollfish/layouts/a;->setAttributesMap(Ljava/util/Map;)V");
        if (!DexBridge.isSDKEnabled("com.pollfish")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.pollfish", "Lcom/pollfish/layouts/a;->setAttributesMap(Ljava/util/Map;)V");
        setAttributesMapImpl(attributes);
        instance.stopMeasure("Lcom/pollfish/layouts/a;->setAttributesMap(Ljava/util/Map;)V");
    }

    public void setAttributesMapImpl(Map attributes) {
        // The map is wrapped under one key, so {gender: f} becomes {"attributes":{"gender":"f"}}.
        // The wrapped JSON goes to the page through sendAttributes, and the same object is then
        // posted to a second runnable; a View's posts run in the order they were made. If building
        // either JSON object throws, nothing is posted and an error is logged.
        Map wrapper = new HashMap<>();
        try {
            wrapper.put("attributes", new JSONObject(attributes));
            JSONObject attributesJson = new JSONObject(wrapper);
            sendAttributes(attributesJson);
            post(new PollfishView$4(this, attributesJson));
        } catch (Exception e) {
            Log.e("PollFish", "Something is wrong with your attributes. Please follow suggested guidelines");
        }
    }

    private void createButton() {
        Logger.d("Pollfish|SafeDK: Execution> Lcom/pollfish/layouts/a;->o()V");
        if (!DexBridge.isSDKEnabled("com.pollfish")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.pollfish", "Lcom/pollfish/layouts/a;->o()V");
        createButtonImpl();
        instance.stopMeasure("Lcom/pollfish/layouts/a;->o()V");
    }

    private void createButtonImpl() {
        // The text is set, but the background drawable applied later is what the indicator shows.
        showButton = new Button(getCurrentPollfishActivity());
        showButton.setText("Survey");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            try {
                showButton.setId(Button.generateViewId());
            } catch (Exception ignored) {
            } catch (NoSuchMethodError ignored) {
            }
        else {
            showButton.setId(View.NO_ID);
        }
        Drawable showDrawable = null;
        RelativeLayout.LayoutParams buttonLayoutParams = null;
        try {
            int statusBar = ScreenUtils.getStatusBarHeight(getCurrentPollfishActivity());
            boolean fullscreen = (getCurrentPollfishActivity().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
            // The status bar offset applies only when insets are enabled and the window is not
            // fullscreen; otherwise the margins start at the top edge.
            if (fullscreen || !insetsEnabled) {
                statusBar = 0;
            }

            // getIndicatorDrawable writes the indicator's width and height into position, and both
            // are treated as dp and converted to pixels for the layout params.
            int[] position = new int[2];
            showDrawable = panelData.getIndicatorDrawable(
                    getCurrentPollfishActivity(),
                    surveyConfig.getIndicatorPosition(), position);

            buttonLayoutParams = new RelativeLayout.LayoutParams(UiUtils.dpToPx(position[0], getCurrentPollfishActivity().getApplicationContext()),
                    UiUtils.dpToPx(position[1], getCurrentPollfishActivity().getApplicationContext()));

            int buttonMarginR = 0;
            // The right positions use the same rule as the panel for the right margin: only at 100
            // % width, and only when the view is wider than the panel, is the margin the
            // difference.
            if (surveyConfig.getIndicatorPosition() == Position.BOTTOM_LEFT || surveyConfig.getIndicatorPosition() == Position.TOP_LEFT || surveyConfig.getIndicatorPosition() == Position.MIDDLE_LEFT) {
                buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            } else {
                buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                int screenWidth = this.getWidth() - panelWidth;
                if (screenWidth > 0) {
                    if (panelData.getWidthPercentage() == 100) {
                        buttonMarginR = this.getWidth() - panelWidth;
                    } else {
                        buttonMarginR = 0;
                    }

                }
            }
            // For the bottom positions, setMargins takes left, top, right, bottom: the status bar
            // goes into the top margin, and buttonMarginTop plus the padding into the bottom
            // margin. At 100 % height buttonMarginTop is the space below the panel, clamped at 0,
            // so a 2000 px view, a 72 px bar and an 1848 px panel give 80.
            if (surveyConfig.getIndicatorPosition() == Position.BOTTOM_LEFT || surveyConfig.getIndicatorPosition() == Position.BOTTOM_RIGHT) {
                int buttonMarginTop = 0;
                buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                if (panelData.getHeightPercentage() == 100) {
                    int stretchedBottomButtonTopMargin = this.getHeight() - statusBar - panelHeight;
                    if (stretchedBottomButtonTopMargin < 0)
                        stretchedBottomButtonTopMargin = 0;
                    buttonMarginTop = stretchedBottomButtonTopMargin;
                }
                buttonLayoutParams.setMargins(0, (statusBar), buttonMarginR, buttonMarginTop +
                        (int) UiUtils.dpToPxFloat(surveyConfig.getIndicatorPadding(), getCurrentPollfishActivity()
                                .getApplicationContext()));
            } else if (surveyConfig.getIndicatorPosition() == Position.TOP_LEFT || surveyConfig.getIndicatorPosition() == Position.TOP_RIGHT) {
                // The top positions push the indicator down by the padding plus the status bar, so
                // it sits below the bar when insets apply.
                buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                buttonLayoutParams.setMargins(0, (int) UiUtils.dpToPxFloat(surveyConfig.getIndicatorPadding(), getCurrentPollfishActivity()
                        .getApplicationContext()) + (statusBar), buttonMarginR, 0);
            } else {
                // Middle positions center on the area below the status bar. A 1920 px view with a
                // 72 px status bar and an indicator 100 px high gives 924 + 72 - 50 = 946, plus
                // padding.
                int sHeight = this.getHeight() - statusBar;

                buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                buttonLayoutParams.setMargins(0, sHeight / 2 + (statusBar) - buttonLayoutParams.height / 2 +
                        (int) UiUtils.dpToPxFloat(surveyConfig.getIndicatorPadding(), getCurrentPollfishActivity()
                                .getApplicationContext()),
                        buttonMarginR, 0);

            }
        } catch (Exception e) {
            // Any failure, such as panelData not yet being set, drops both the drawable and the
            // button. Nothing is added, and because showButton is null again, setPanelDataImpl or
            // onCreated can create it later.
            showDrawable = null;
            showButton = null;
        }
        if (showDrawable != null) {
            if (null != showButton) {
                try {
                    // setBackground exists from API 16; older systems throw NoSuchMethodError and
                    // fall back to setBackgroundDrawable.
                    showButton.setBackground(showDrawable);
                } catch (NoSuchMethodError ignored) {
                    showButton.setBackgroundDrawable(showDrawable);
                } catch (Exception ignored) {
                }
                showButton.setVisibility(INVISIBLE);
            }

            if (null != showButton && buttonLayoutParams != null) {
                // The parent check prevents adding a button that already has a parent, which
                // addView would reject. The button is added INVISIBLE and appears only when
                // displayButtonImpl animates it in.
                if (showButton.getParent() == null)
                    if (showButton != null)
                        this.addView(showButton, buttonLayoutParams);
                showButton.setVisibility(INVISIBLE);
            }

        }
    }


    /**
     * Loads the survey, with the developer's attributes where there are any.
     */
    void startSurvey() {
        // The returned map is ignored here; the call is made for the load or hide that
        // getAttributesMapImpl starts.
        getAttributesMap();
    }

    /**
     * The panel id, which fills this slot of the page's requests.
     */
    static int getPanelId() {
        return panelId;
    }

    /**
     * The api key, which fills this slot of the page's requests.
     */
    static String getApiKey() {
        return apiKey;
    }

    /**
     * pollCount and waitCount are plain counters with no bound; the reset methods set them to any
     * given value, not only to zero.
     */
    void incrementPollCount() {
        pollCount++;
    }

    int getPollCount() {
        return pollCount;
    }

    void resetPollTimer(int count) {
        pollCount = count;
    }

    void incrementWaitCount() {
        waitCount++;
    }

    int getWaitCount() {
        return waitCount;
    }

    void resetWaitTimer(int count) {
        waitCount = count;
    }

    // What this view's runnables, listeners and page bridge read.
    PanelWebView getPanelView() {
        return panelView;
    }

    SurveyConfig getSurveyConfig() {
        return surveyConfig;
    }

    PollfishOpenedListener getOpenedListener() {
        return openedListener;
    }

    PollfishClosedListener getClosedListener() {
        return closedListener;
    }

    PollfishSurveyReceivedListener getSurveyReceivedListener() {
        return surveyReceivedListener;
    }

    PollfishSurveyCompletedListener getSurveyCompletedListener() {
        return surveyCompletedListener;
    }

    PollfishUserNotEligibleListener getNotEligibleListener() {
        return notEligibleListener;
    }

    Callbacks.RequestCallback getCallbackHandler() {
        return callbackHandler;
    }

    int getSurveyIndex() {
        return surveyIndex;
    }

    Button getOverlayButton() {
        return overlayButton;
    }

    /**
     * Reads the shared static flag, so the result is the same for every instance.
     */
    static boolean shouldHide() {
        return shouldHide;
    }
}
