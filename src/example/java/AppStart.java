/*
 * Drives the app's start-up under Robolectric and prints what each step shows. start launches the
 * launcher activity, then survey builds a PollfishView and plays the page's bridge calls and two
 * taps against a local SurveyServer. Next, bridges runs three accesses twice, before and after
 * safedk.disabled is set, and finally the activity is destroyed. Server answers arrive on
 * background threads and come back through the main looper, so steps alternate with idle and
 * waitFor. printLogs shares the logsShown cursor across calls, so each call prints only log
 * entries added since the last one.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Point;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.pollfish.classes.PanelObj;
import com.pollfish.classes.SurveyConfig;
import com.pollfish.constants.Position;
import com.pollfish.interfaces.Callbacks;
import com.pollfish.interfaces.JsBridge;
import com.pollfish.interfaces.PollfishClosedListener;
import com.pollfish.interfaces.PollfishOpenedListener;
import com.pollfish.interfaces.PollfishSurveyCompletedListener;
import com.pollfish.interfaces.PollfishSurveyReceivedListener;
import com.pollfish.interfaces.PollfishUserNotEligibleListener;
import com.pollfish.layouts.PollfishView;
import com.pollfish.server.SurveyServer;
import com.safedk.android.internal.partials.BranchNetworkBridge;
import com.safedk.android.internal.partials.PollfishFilesBridge;
import com.safedk.android.internal.partials.PollfishPackagemanagerBridge;

import io.branch.unity.BranchUnityActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as Android would, under Robolectric, and does the host's part: launching the
 * activity, the survey page's calls and a user's taps. Prints what happens.
 * The second round of bridge calls switches off the accesses listed in -Dappstart.disabled; the
 * attribute the developer sets comes from -Dappstart.level.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /**
     * Index of the first ShadowLog entry that printLogs has not yet examined; it only grows, so no
     * entry is printed twice.
     */
    private int logsShown;

    @Test
    public void start() throws Exception {
        // Kept so the same activity can be taken through pause, stop and destroy at the end.
        ActivityController<BranchUnityActivity> controller = launch();
        Activity activity = controller.get();
        SurveyServer server = new SurveyServer();
        try {
            survey(activity, server);
            bridges(activity, server);
            // Set only between the two rounds, so the first round runs with whatever value was set
            // before the test. The default names one access for each of the three blocks in
            // bridges.
            System.setProperty("safedk.disabled", System.getProperty("appstart.disabled",
                    "io.branch:network,com.pollfish:files,com.pollfish:packagemanager"));
            step("The same calls with safedk.disabled=" + System.getProperty("safedk.disabled"));
            bridges(activity, server);
            controller.pause().stop().destroy();
            step("The activity was destroyed");
            printLogs("measured io.branch", "launching");
        } finally {
            // Done in finally so the switch-off cannot carry into other tests in the same JVM,
            // even when a step throws; the server is likewise stopped on every exit path.
            System.clearProperty("safedk.disabled");
            server.stop();
        }
    }

    private ActivityController<BranchUnityActivity> launch() {
        // getLaunchIntentForPackage returns null when the package declares no launcher activity,
        // so the manifest must declare one or the next line throws NullPointerException.
        Intent launcher = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("io.branch.unity");
        step("Android launches " + launcher.getComponent().getClassName());
        ActivityController<BranchUnityActivity> controller =
                Robolectric.buildActivity(BranchUnityActivity.class, launcher).setup();
        printLogs("measured io.branch", "launching");
        long now = SystemClock.uptimeMillis();
        // A lone ACTION_DOWN at (10, 10) with no matching ACTION_UP; its down time and event time
        // are both now.
        controller.get().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        step("A touch was dispatched");
        // newIntent hands the intent to the running activity's onNewIntent; the next line prints
        // the data of whatever intent the activity holds afterwards.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.test/link")));
        step("A new intent arrived; the activity's intent is now " + controller.get().getIntent().getData());
        printLogs("measured io.branch", "launching");
        return controller;
    }

    private void survey(Activity activity, SurveyServer server) throws Exception {
        step("The survey server stand-in listens at " + server.getUrl());
        // A one-element array so the lambda can change it; each server answer adds one, and the
        // waitFor calls below expect it to reach 1, 2, 3 and 4 in that order.
        final int[] answers = new int[1];
        Callbacks.RequestCallback requests = (url, code, body) -> {
            answers[0]++;
            System.out.println("  the server answered " + code + " to " + url + ": " + body);
        };
        Callbacks.AttributesProvider attributes = () -> {
            HashMap<String, String> map = new HashMap<>();
            // Read on every call, so -Dappstart.level changes the attribute without rebuilding;
            // with no property set, the map is {player_level=12}.
            map.put("player_level", System.getProperty("appstart.level", "12"));
            return map;
        };
        PollfishSurveyReceivedListener received = (type, reward) -> System.out.println("  listener: survey received, " + type + ", reward " + reward);
        PollfishSurveyCompletedListener completed = (type, reward) -> System.out.println("  listener: survey completed, " + type + ", reward " + reward);
        PollfishOpenedListener opened = () -> System.out.println("  listener: panel opened");
        PollfishClosedListener closed = () -> System.out.println("  listener: panel closed");
        PollfishUserNotEligibleListener notEligible = () -> System.out.println("  listener: user not eligible");
        // Puts the indicator at the bottom right, 8 dp from the edge and not hidden, on a 1080 by
        // 1920 screen.
        SurveyConfig config = new SurveyConfig(Position.BOTTOM_RIGHT, 8, false, new Point(1080, 1920),
                "device-1", "1.0", "en");
        PollfishView view = new PollfishView(activity, activity, config, false, requests, attributes,
                received, completed, opened, closed, notEligible, server.getUrl(), 7, "api-key-1", 0,
                false, false, true);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Runs the main looper's queued tasks, so the work the view posted when it was attached is
        // done before panel data arrives.
        idle();
        // Sets a panel of 90% width and 80% height; every key not given here takes PanelObj's
        // default, such as display mode 0 and closable true.
        PanelObj panel = new PanelObj(new JSONObject()
                .put("width_percentage", 90).put("height_percentage", 80)
                .put("survey_type", "basic").put("survey_reward", 50)
                .put("survey_content", "<html><body><h1>How do you like the game?</h1></body></html>"));
        view.setPanelData(panel);
        idle();
        // findChild searches only direct children, so this needs the web view added straight to
        // the survey view.
        WebView page = (WebView) findChild(view, WebView.class, null);
        step("The panel data was set and the survey loaded: "
                + shadowOf(page).getLastLoadDataWithBaseURL().baseUrl);
        // The shadow returns the object registered under "MInterface"; the cast needs it to be a
        // JsBridge, and if nothing was registered it is null and the next call throws.
        JsBridge bridge = (JsBridge) shadowOf(page).getJavascriptInterface("MInterface");
        step("The page calls MInterface: panel config " + bridge.getPanelConfig());
        bridge.onSurveyReceived();
        idle();
        step("The developer sets the attributes, for the page and the server");
        view.setAttributesMap(attributes.getAttributes());
        // The test expects the attribute update to send the first request. waitFor gives up
        // silently after about 5 seconds, so a missing answer shows only as a shorter request list
        // at the end.
        waitFor(() -> answers[0] == 1);
        // Sends the second request, as the survey page would when the user answers a question.
        bridge.sendRequest("/v2/device/set/survey/answer", "{\"question\":1,\"answer\":\"yes\"}");
        waitFor(() -> answers[0] == 2);
        bridge.onSurveyCompleted();
        idle();
        // Identified by its text "Survey"; findChild casts to Button to compare the text.
        Button indicator = (Button) findChild(view, Button.class, "Survey");
        step("The indicator shows \"" + indicator.getText() + "\"; the user taps it");
        indicator.performClick();
        waitFor(() -> answers[0] == 3);
        step("The panel is " + (page.getVisibility() == View.VISIBLE ? "visible" : "hidden")
                + ", status " + view.getPollfishViewStatus() + "; the user taps outside it");
        // Empty text picks the first direct Button child whose text is empty, which stands for the
        // area outside the panel.
        findChild(view, Button.class, "").performClick();
        waitFor(() -> answers[0] == 4);
        step("The panel's status is " + view.getPollfishViewStatus() + "; the server received:");
        // Prints the first two fields of each recorded request, in the order the server received
        // them.
        for (String[] request : server.getRequests()) {
            System.out.println("  " + request[0] + " " + request[1]);
        }
    }

    /**
     * Each access sits in its own try, so one that fails, for example when switched off, still
     * lets the next one run. The package manager call has no catch, so an exception there ends the
     * test.
     */
    private void bridges(Activity activity, SurveyServer server) {
        try {
            URLConnection connection = BranchNetworkBridge.urlOpenConnection(new URL(server.getUrl() + "/branch/open"));
            connection.setDoOutput(true);
            try (OutputStream out = BranchNetworkBridge.urlConnectionGetOutputStream(connection)) {
                out.write("{\"link\":\"https://example.test/link\"}".getBytes(StandardCharsets.UTF_8));
            }
            // The cast holds because the server URL is http.
            int code = BranchNetworkBridge.httpUrlConnectionGetResponseCode((HttpURLConnection) connection);
            String body;
            try (InputStream in = BranchNetworkBridge.urlConnectionGetInputStream(connection)) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            BranchNetworkBridge.httpurlConnectionDisconnect((HttpURLConnection) connection);
            step("Branch network: " + code + " " + body);
        } catch (Exception e) {
            step("Branch network: " + e);
        }
        try {
            File file = new File(Files.createTempDirectory("appstart").toFile(), "survey.txt");
            try (FileOutputStream out = PollfishFilesBridge.fileOutputStreamCtor(file)) {
                PollfishFilesBridge.fileOutputStreamWrite(out, "cached survey".getBytes(StandardCharsets.UTF_8));
            }
            // 64 bytes is enough for the 13-byte text. If the single read returns -1, the String
            // constructor throws and the catch prints the exception.
            byte[] buffer = new byte[64];
            int read;
            try (FileInputStream in = PollfishFilesBridge.fileInputStreamCtor(file.getPath())) {
                read = PollfishFilesBridge.fileInputStreamRead(in, buffer);
            }
            step("Pollfish files: wrote and read back \"" + new String(buffer, 0, read, StandardCharsets.UTF_8) + "\"");
        } catch (Exception e) {
            step("Pollfish files: " + e);
        }
        // Flag 0 asks for no extra metadata; the step prints the count followed by every package
        // name.
        List<ApplicationInfo> apps = PollfishPackagemanagerBridge.packageManagerGetInstalledApplications(activity.getPackageManager(), 0);
        StringBuilder names = new StringBuilder();
        for (ApplicationInfo app : apps) {
            names.append(' ').append(app.packageName);
        }
        step("Pollfish package manager: " + apps.size() + " installed applications" + names);
    }

    /**
     * Returns the first direct child that is an instance of type and, when text is not null, a
     * Button whose text equals it. It throws IllegalStateException when no child matches and never
     * searches deeper.
     */
    private static View findChild(ViewGroup parent, Class<?> type, String text) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (type.isInstance(child) && (text == null || text.contentEquals(((Button) child).getText()))) {
                return child;
            }
        }
        throw new IllegalStateException("no " + type.getSimpleName() + " " + text);
    }

    /**
     * Runs every main-looper task due at the current time; tasks posted with a delay wait until
     * the clock passes their time.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Requests go out on background threads; their answers come back on the main looper.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 25 ms, about 5 seconds. After that it returns without error
        // whether or not done became true.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
    }

    private void step(String what) {
        System.out.println("* " + what);
    }

    /**
     * Scans only entries from logsShown onward and advances the cursor past all of them, matched
     * or not; a message containing several wanted words is printed once for each word.
     */
    private void printLogs(String... wanted) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; logsShown < logs.size(); logsShown++) {
            for (String word : wanted) {
                if (logs.get(logsShown).msg.contains(word)) {
                    System.out.println("  log " + logs.get(logsShown).tag + ": " + logs.get(logsShown).msg);
                }
            }
        }
    }
}
