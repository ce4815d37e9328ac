/*
 * Drives the JavaScript interface that the view registered on its web view and checks what reaches
 * the listeners, the server and the activity. Server checks go through Rig.body or pathsSoFar,
 * which wait for the background request threads. Listener checks need Rig.idle so that work posted
 * to the main looper runs.
 */
package com.pollfish.layouts;

import static com.pollfish.constants.ViewStatus.IDLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.pollfish.constants.Position;
import com.pollfish.interfaces.JsBridge;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PageBridgeTest {
    private Rig rig;

    @After
    public void tearDown() {
        rig.close();
    }

    @Test
    public void pageEventsReachTheListeners() throws Exception {
        rig = new Rig().received(Rig.SURVEY);
        rig.page().onSurveyCompleted();
        rig.page().onUserNotEligible();
        Rig.idle();
        // The "received" entry comes from Rig.received, so the order shows that completion and
        // ineligibility arrive after it.
        assertEquals(Arrays.asList("received basic 50", "completed basic 50", "not eligible"), rig.events);
    }

    @Test
    public void completionWithoutASurveyIsNotReported() throws Exception {
        rig = new Rig();
        // the page calls in on its own thread, so the report is posted to the main looper
        Thread page = new Thread(rig.page()::onSurveyCompleted);
        page.start();
        page.join();
        Rig.idle();
        // No panel data was ever set, so the completion finds no survey and no "completed" event
        // is recorded.
        assertTrue(rig.events.isEmpty());
    }

    @Test
    public void pageRequestsReachTheServer() throws Exception {
        rig = new Rig().panel(Rig.SURVEY);
        JsBridge page = rig.page();
        page.sendRequest("/a", "{\"answer\":1}");
        page.sendRequestWithFlag("/b", "{\"q\":2}", "true");
        page.sendRequestWithExtras("/c", "d", "x");
        // Every body carries the "key" that the Rig passes in. sendRequest keeps its data as a
        // string, while the flag variant turns "true" into a boolean and parses the data into
        // "json".
        JSONObject a = rig.body("/a"), b = rig.body("/b"), c = rig.body("/c");
        assertEquals("key", a.getString("api_key"));
        assertEquals("{\"answer\":1}", a.getString("data"));
        assertTrue(b.getBoolean("flag"));
        assertEquals(2, b.getJSONObject("json").getInt("q"));
        assertEquals("x", c.getString("extra"));
        // Each of the three requests answers the callback with 200, so the frequency must reach 3.
        Rig.await(() -> Collections.frequency(rig.events, "answer 200") == 3);
    }

    @Test
    public void aFailedRequestReachesTheCallback() throws Exception {
        rig = new Rig().panel(Rig.SURVEY);
        rig.server.stop();
        rig.page().sendRequest("/a", "x");
        // With the server stopped, the request fails and the callback gets code -1.
        Rig.await(() -> rig.events.contains("answer -1"));
    }

    @Test
    public void emptyPageRequestsAreDropped() throws Exception {
        rig = new Rig().panel(Rig.SURVEY);
        JsBridge page = rig.page();
        page.sendRequest("/a", "");
        page.sendRequest("/a", null);
        page.sendRequestWithExtras("/b", "", null);
        page.sendRequestWithFlag("/c", "", "true");
        // Empty or null data drops the request in every variant, so only the marker that
        // pathsSoFar sends arrives.
        assertEquals(Collections.singletonList("/marker"), rig.pathsSoFar());
    }

    @Test
    public void pageGetsThePanelConfigAndTheSurvey() throws Exception {
        rig = new Rig().panel(Rig.SURVEY);
        JSONObject config = new JSONObject(rig.page().getPanelConfig());
        // BOTTOM_RIGHT gives position "1" and MIDDLE_LEFT gives "0". The survey JSON is compared
        // after passing it through JSONObject.
        assertEquals("1", config.getString("position"));
        assertEquals(rig.server.getUrl(), config.getString("host"));
        assertEquals(new JSONObject(Rig.SURVEY).toString(), rig.page().getSurveyJson());
        // Closed before it is replaced, so the first server stops and the shared state is reset.
        rig.close();
        rig = new Rig(Position.MIDDLE_LEFT, false, "device-1", false);
        assertEquals("0", new JSONObject(rig.page().getPanelConfig()).getString("position"));
    }

    @Test
    public void openUrlStartsAViewIntentWithAScheme() throws Exception {
        rig = new Rig().panel(Rig.SURVEY);
        rig.page().openUrl("example.test/terms");
        Intent intent = shadowOf(rig.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://example.test/terms", intent.getDataString());
    }

    @Test
    public void panelReadyKeepsTheScreenOnUntilThePanelCloses() throws Exception {
        rig = new Rig().received(Rig.SURVEY);
        rig.indicator().performClick();
        Rig.idle();
        rig.page().reportPanelReady();
        // Awaited rather than checked once, since the window flag may change on a later pass of
        // the main looper.
        Rig.await(() -> (rig.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        rig.page().closeSurvey();
        Rig.idle();
        assertEquals(0, rig.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void surveyArrivingWhileHiddenIsMarkedVisibleButNotShown() throws Exception {
        rig = new Rig().panel(Rig.SURVEY);
        rig.view.hideFromDeveloper();
        rig.page().onSurveyReceived();
        Rig.idle();
        // While hidden by the developer, a received survey still reaches
        // SurveyConfig.setPanelVisible(true), yet the view stays IDLE and its indicator stays
        // invisible.
        assertTrue(rig.events.contains("panel visible true"));
        assertEquals(IDLE, rig.view.getPollfishViewStatus());
        assertEquals(View.INVISIBLE, rig.indicator().getVisibility());
    }
}
