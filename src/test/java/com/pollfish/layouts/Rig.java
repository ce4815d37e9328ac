/*
 * Builds the fixture that every PollfishView test shares: a server, an activity, a view added
 * full-size to the activity's content, and listener lambdas that append strings to events. Tests
 * chain panel or received onto a new Rig and find children with web, page, indicator and overlay.
 * They wait for background requests with await, body or pathsSoFar. Every Rig must end with close,
 * which stops its server and resets the process-wide state it touched.
 */
package com.pollfish.layouts;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.pollfish.classes.PanelObj;
import com.pollfish.classes.SurveyConfig;
import com.pollfish.constants.Position;
import com.pollfish.interfaces.JsBridge;
import com.pollfish.server.SurveyServer;
import com.pollfish.util.SdkState;

import io.branch.unity.BranchUnityActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * A started activity, the survey server stand-in and a PollfishView on them (screen 200x300,
 * status bar 24 px, view 320x414); events records the listeners' and callbacks' calls.
 */
final class Rig {
    static final String SURVEY = "{\"survey_type\":\"basic\",\"survey_reward\":50,\"survey_content\":\"<p>Q</p>\"}";
    final SurveyServer server;
    final BranchUnityActivity activity = Robolectric.buildActivity(BranchUnityActivity.class).setup().get();
    final HashMap<String, String> attributes = new HashMap<>();
    /**
     * Copy-on-write, so a test can iterate the list while callbacks append to it.
     */
    final List<String> events = new CopyOnWriteArrayList<>();
    final PollfishView view;

    Rig(Position position, boolean indicatorHidden, String deviceId, boolean viewSent) throws Exception {
        server = new SurveyServer();
        // The anonymous subclass records setPanelVisible calls as "panel visible" events.
        SurveyConfig config = new SurveyConfig(position, 8, indicatorHidden, new Point(200, 300), deviceId, "1.0", "en") {
            @Override
            public void setPanelVisible(boolean visible) {
                events.add("panel visible " + visible);
            }
        };
        // The "key" reaches requests as api_key, and the 7 becomes the panel_id of hidden reports.
        // viewSent is passed straight through. The attributes supplier returns the live map, so
        // entries put in before panel take effect.
        view = new PollfishView(activity, activity, config, false, (url, code, body) -> events.add("answer " + code),
                () -> attributes, (type, reward) -> events.add("received " + type + " " + reward),
                (type, reward) -> events.add("completed " + type + " " + reward), () -> events.add("opened"),
                () -> events.add("closed"), () -> events.add("not eligible"), server.getUrl(), 7, "key", 0,
                viewSent, false, true);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view, new ViewGroup.LayoutParams(-1, -1));
        // Runs the work queued on the main looper while the view was added, before the test goes
        // on.
        idle();
    }

    Rig() throws Exception {
        // Defaults: the indicator sits at the bottom right and is shown, the device id is
        // "device-1", and no view has been sent yet.
        this(Position.BOTTOM_RIGHT, false, "device-1", false);
    }

    Rig panel(String json) throws Exception {
        view.setPanelData(new PanelObj(new JSONObject(json)));
        idle();
        return this;
    }

    /** The panel data set and the survey reported received by the page. */
    Rig received(String json) throws Exception {
        panel(json);
        page().onSurveyReceived();
        idle();
        return this;
    }

    WebView web() {
        return (WebView) child(WebView.class, null);
    }

    JsBridge page() {
        // The object the view registered under "MInterface", the same name used in the JavaScript
        // the view evaluates.
        return (JsBridge) shadowOf(web()).getJavascriptInterface("MInterface");
    }

    Button indicator() {
        return (Button) child(Button.class, "Survey");
    }

    Button overlay() {
        // The overlay is the Button with empty text, and the indicator is the one reading
        // "Survey".
        return (Button) child(Button.class, "");
    }

    private View child(Class<?> type, String text) {
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            // The first child of the type wins. When text is given, it must equal the Button's
            // text, and a missing child fails the test.
            if (type.isInstance(child) && (text == null || text.contentEquals(((Button) child).getText()))) {
                return child;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " " + text);
    }

    List<String> paths() {
        List<String> paths = new ArrayList<>();
        // Each recorded request is a pair of path and body.
        for (String[] request : server.getRequests()) {
            paths.add(request[0]);
        }
        return paths;
    }

    /** The paths received up to a request sent last (requests go out one after another). */
    List<String> pathsSoFar() {
        idle();
        // The marker itself is in the returned list, so a result of just "/marker" means nothing
        // else was sent.
        page().sendRequest("/marker", "m");
        await(() -> paths().contains("/marker"));
        return paths();
    }

    JSONObject body(String path) throws Exception {
        // Returns the body of the first request to that path as JSON, after waiting for it to
        // arrive.
        await(() -> paths().contains(path));
        for (String[] request : server.getRequests()) {
            if (request[0].equals(path)) {
                return new JSONObject(request[1]);
            }
        }
        throw new AssertionError(path);
    }

    /** Requests run on background threads and answer on the main looper: sleeps and idles, 4 s at most. */
    static void await(BooleanSupplier done) {
        // 200 passes with a 20 ms sleep each give the 4 s bound, and idling on each pass lets
        // posted answers run.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    static void idle() {
        // Runs the tasks queued on the main looper so far.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void close() {
        // The property and SdkState.hiddenByDeveloper outlive the test in this JVM, so they are
        // reset here for the next test.
        System.clearProperty("safedk.disabled");
        SdkState.hiddenByDeveloper = false;
        view.setShouldHide(false);
        server.stop();
    }
}
