/*
 * Checks how attributes set after the panel data reach the page and the server. The page gets them
 * through evaluated JavaScript, and the server gets them at the attributes endpoint. Each test
 * builds its own Rig, and tearDown releases it.
 */
package com.pollfish.layouts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.pollfish.constants.Position;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AttributesTest {
    private static final String ATTRIBUTES = "/v2/device/set/attributes";
    private Rig rig;

    @After
    public void tearDown() {
        rig.close();
    }

    @Test
    public void attributesGoToThePageAndTheServer() throws Exception {
        rig = new Rig().panel(Rig.SURVEY);
        rig.view.setAttributesMap(Collections.singletonMap("level", "3"));
        Rig.idle();
        // The page receives the map wrapped under an "attributes" key, and the server body nests
        // the same object under "json".
        assertEquals("setAttributesMap(MInterface,\n{\"attributes\":{\"level\":\"3\"}}\n)",
                shadowOf(rig.web()).getLastEvaluatedJavascript());
        assertEquals("3", rig.body(ATTRIBUTES).getJSONObject("json").getJSONObject("attributes").getString("level"));
    }

    @Test
    public void withoutAttributesTheSurveyLoadsAtTheServer() throws Exception {
        rig = new Rig().panel(Rig.SURVEY);
        assertTrue(rig.view.getAttributesMap().isEmpty());
        Rig.idle();
        // With an empty map, the base URL is the bare server URL with no query, and the loaded
        // data is the survey_content of Rig.SURVEY.
        assertEquals(rig.server.getUrl(), shadowOf(rig.web()).getLastLoadDataWithBaseURL().baseUrl);
        assertEquals("<p>Q</p>", shadowOf(rig.web()).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void attributesWaitForADeviceId() throws Exception {
        // The device id is null here. The JavaScript call still happens, but pathsSoFar shows that
        // only its own marker reached the server.
        rig = new Rig(Position.BOTTOM_RIGHT, false, null, false).panel(Rig.SURVEY);
        rig.view.setAttributesMap(Collections.singletonMap("level", "3"));
        Rig.idle();
        assertTrue(shadowOf(rig.web()).getLastEvaluatedJavascript().contains("\"level\":\"3\""));
        assertEquals(Collections.singletonList("/marker"), rig.pathsSoFar());
    }
}
