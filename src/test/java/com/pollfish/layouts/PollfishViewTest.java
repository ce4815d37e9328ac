/*
 * Checks the PollfishView state machine through a Rig. The view is IDLE until the page reports a
 * survey, BUTTON_VISIBLE while the indicator shows, PANEL_VISIBLE once the panel opens, and it
 * falls back again when the panel closes. The tests also cover the viewed and hidden reports sent
 * to the server, the developer hide and show calls, and the back key. They cover the layout
 * arithmetic for the panel and the indicator, and switching the package off through the
 * safedk.disabled property. Static state, such as SdkState.hiddenByDeveloper and that property, is
 * reset in tearDown through Rig.close.
 */
package com.pollfish.layouts;

import static com.pollfish.constants.ViewStatus.BUTTON_VISIBLE;
import static com.pollfish.constants.ViewStatus.IDLE;
import static com.pollfish.constants.ViewStatus.PANEL_VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.pollfish.classes.PanelObj;
import com.pollfish.constants.Position;
import com.pollfish.util.SdkState;
import com.pollfish.util.layout.ScreenUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PollfishViewTest {
    private static final String VIEWED = "/v2/device/set/survey/viewed";
    private static final String HIDDEN = "/v2/device/set/survey/hidden";
    private Rig rig;

    @After
    public void tearDown() {
        rig.close();
    }

    private boolean back() {
        // True means the view consumed the key, and false leaves it to the activity.
        return rig.view.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void surveyIsLoadedShownOpenedAndClosedByOverlayTap() throws Exception {
        rig = new Rig();
        // Put in before panel is called, because the attributes supplier is read when the survey
        // loads, and the attributes show up as the base URL query.
        rig.attributes.put("level", "3");
        rig.panel(Rig.SURVEY);
        assertEquals(IDLE, rig.view.getPollfishViewStatus());
        assertEquals(rig.server.getUrl() + "?level=3", shadowOf(rig.web()).getLastLoadDataWithBaseURL().baseUrl);
        rig.page().onSurveyReceived();
        Rig.idle();
        assertEquals(BUTTON_VISIBLE, rig.view.getPollfishViewStatus());
        assertEquals(View.VISIBLE, rig.indicator().getVisibility());

        rig.indicator().performClick();
        Rig.idle();
        assertEquals(PANEL_VISIBLE, rig.view.getPollfishViewStatus());
        assertEquals(View.VISIBLE, rig.web().getVisibility());
        assertTrue(shadowOf(rig.web()).wasOnResumeCalled());
        assertTrue(rig.events.contains("opened"));
        // Opening sends a viewed report whose panel object carries the survey_type of Rig.SURVEY.
        assertEquals("basic", rig.body(VIEWED).getJSONObject("panel").getString("survey_type"));

        // Checked before the overlay tap, so the pause seen afterwards must come from closing.
        assertFalse(shadowOf(rig.web()).wasOnPauseCalled());
        rig.overlay().performClick();
        Rig.idle();
        assertEquals(BUTTON_VISIBLE, rig.view.getPollfishViewStatus());
        assertTrue(shadowOf(rig.web()).wasOnPauseCalled());
        assertTrue(rig.events.contains("closed"));
        // The 7 is the panel id that the Rig passes to the view.
        assertEquals(7, rig.body(HIDDEN).getInt("panel_id"));
    }

    @Test
    public void backKeyAndPageCloseTheOpenPanel() throws Exception {
        rig = new Rig().received(Rig.SURVEY);
        // The back key, closeSurvey and onWebViewReady each close a panel that is opened afresh on
        // every pass of the loop.
        Runnable[] closers = {() -> assertTrue(back()), () -> rig.page().closeSurvey(), () -> rig.page().onWebViewReady()};
        for (Runnable close : closers) {
            rig.indicator().performClick();
            Rig.idle();
            close.run();
            Rig.idle();
            assertEquals(BUTTON_VISIBLE, rig.view.getPollfishViewStatus());
        }
        assertEquals(3, Collections.frequency(rig.events, "closed"));
        assertEquals(2, Collections.frequency(rig.pathsSoFar(), HIDDEN)); // none when the page is done
    }

    @Test
    public void overlayFallsBackToADimColourForABadOne() throws Exception {
        rig = new Rig().received("{\"display_mode\":1,\"background_color\":\"dim\"}");
        // The unparseable "dim" colour falls back to the fixed colour asserted here.
        assertEquals(0x55000000, ((ColorDrawable) rig.overlay().getBackground()).getColor());
    }

    @Test
    public void developerHidesAndShowsTheSurvey() throws Exception {
        rig = new Rig().received(Rig.SURVEY);
        rig.indicator().performClick();
        Rig.idle();
        rig.view.hideFromDeveloper();
        Rig.idle();
        // hiddenByDeveloper is static, which is why Rig.close resets it after each test.
        assertTrue(SdkState.hiddenByDeveloper);
        assertEquals(IDLE, rig.view.getPollfishViewStatus());
        assertEquals(View.INVISIBLE, rig.indicator().getVisibility());
        assertTrue(rig.events.contains("closed"));

        rig.view.showFromDeveloper();
        Rig.idle();
        assertFalse(SdkState.hiddenByDeveloper);
        assertEquals(BUTTON_VISIBLE, rig.view.getPollfishViewStatus());
        // Hiding the open panel sent a hidden report.
        assertTrue(rig.pathsSoFar().contains(HIDDEN));
    }

    @Test
    public void panelIsSizedFromTheScreenLessTheStatusBar() throws Exception {
        rig = new Rig();
        rig.view.setPanelData(new PanelObj(new JSONObject("{\"width_percentage\":100,\"height_percentage\":50}")));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rig.web().getLayoutParams();
        // 200x300 screen, 24 px status bar, in a 320x414 view
        assertEquals(200, params.width);
        // Worked numbers: the width is 100% of 200, so 200 px, and the height is (300 - 24) * 50 /
        // 100 = 138 px.
        assertEquals((300 - 24) * 50 / 100, params.height);
        // A rightMargin of 320 - 200 = 120, together with the right alignment, puts the panel
        // against the right edge.
        assertEquals(320 - 200, params.rightMargin);
        // The topMargin is 24 + 390 / 2 - 69 = 150, which centres the 138 px panel in the 390 px
        // below the status bar.
        assertEquals(24 + (414 - 24) / 2 - 138 / 2, params.topMargin);
        assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.ALIGN_PARENT_RIGHT));
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void middleIndicatorIsCentredBelowTheStatusBar() throws Exception {
        rig = new Rig(Position.MIDDLE_LEFT, false, "device-1", false).received(Rig.SURVEY);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rig.indicator().getLayoutParams();
        int statusBar = ScreenUtils.getStatusBarHeight(rig.activity);
        // the 48 dp placeholder is 72 px high at 1.5x; the padding of 8 dp is 12 px
        assertEquals(72, params.height);
        // The indicator is centred in the area under the status bar and then moved down by the 12
        // px padding.
        assertEquals(statusBar + (rig.view.getHeight() - statusBar) / 2 - 72 / 2 + 12, params.topMargin);
    }

    @Test
    public void otherDisplayModesAndAHiddenIndicatorOpenThePanelDirectly() throws Exception {
        rig = new Rig().received("{\"display_mode\":1}");
        // display_mode 1 skips the indicator and opens the panel straight away.
        assertEquals(PANEL_VISIBLE, rig.view.getPollfishViewStatus());
        rig.close();
        // A hidden indicator does the same with the default survey.
        rig = new Rig(Position.TOP_LEFT, true, "device-1", false).received(Rig.SURVEY);
        assertEquals(PANEL_VISIBLE, rig.view.getPollfishViewStatus());
        assertEquals(2, rig.view.getChildCount()); // the panel and the overlay, no indicator
        assertEquals(View.VISIBLE, rig.overlay().getVisibility());
    }

    @Test
    public void backKeyPassesWhileThePanelIsNotOpen() throws Exception {
        rig = new Rig().received(Rig.SURVEY);
        // Back pressed while only the indicator shows is not consumed and changes nothing.
        assertFalse(back());
        assertEquals(BUTTON_VISIBLE, rig.view.getPollfishViewStatus());
    }

    @Test
    public void noViewedOrHiddenReportOnceTheViewWasSent() throws Exception {
        // With viewSent true, the view treats the survey view as already reported.
        rig = new Rig(Position.BOTTOM_RIGHT, false, "device-1", true).received(Rig.SURVEY);
        rig.indicator().performClick();
        Rig.idle();
        rig.overlay().performClick();
        Rig.idle();
        assertEquals(Arrays.asList("received basic 50", "opened", "closed"), rig.events);
        // Opening and closing still notify the listeners, but neither a viewed nor a hidden report
        // reaches the server, only the marker.
        assertEquals(Collections.singletonList("/marker"), rig.pathsSoFar());
    }

    @Test
    public void overlayTapLeavesANonClosablePanelOpen() throws Exception {
        rig = new Rig().received("{\"closable\":false}");
        rig.indicator().performClick();
        Rig.idle();
        // The panel is not closable, so the overlay tap neither closes it nor sends a hidden
        // report.
        rig.overlay().performClick();
        Rig.idle();
        assertEquals(PANEL_VISIBLE, rig.view.getPollfishViewStatus());
        assertFalse(rig.events.contains("closed"));
        assertFalse(rig.pathsSoFar().contains(HIDDEN));
    }

    @Test
    public void switchedOffTheViewTakesNoSpaceAndLoadsNothing() throws Exception {
        rig = new Rig();
        // Set after the Rig is built, so only the measuring and loading below see the package
        // switched off.
        System.setProperty("safedk.disabled", "com.pollfish");
        rig.view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        // The view measures 0x0 even under EXACTLY specs of 300.
        assertEquals(0, rig.view.getMeasuredWidth() + rig.view.getMeasuredHeight());
        rig.panel(Rig.SURVEY);
        // setPanelData loads no content into the web view.
        assertNull(shadowOf(rig.web()).getLastLoadDataWithBaseURL());
    }
}
