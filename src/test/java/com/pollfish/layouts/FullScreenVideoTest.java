/*
 * Checks that a full-screen custom view shown through the panel's WebChromeClient is added to the
 * view, disables the overlay and hides the web view. It then checks that hiding the custom view
 * undoes all three and calls the callback.
 */
package com.pollfish.layouts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebChromeClient;

import com.pollfish.views.OverlayView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FullScreenVideoTest {
    private Rig rig;

    @After
    public void tearDown() {
        rig.close();
    }

    @Test
    public void videoCoversThePanelUntilItEnds() throws Exception {
        rig = new Rig().received(Rig.SURVEY);
        rig.indicator().performClick();
        Rig.idle();
        WebChromeClient chrome = shadowOf(rig.web()).getWebChromeClient();
        assertTrue(chrome instanceof OverlayView);
        View video = new View(rig.activity);
        boolean[] hidden = new boolean[1];
        // The lambda serves as the CustomViewCallback, and hidden[0] turns true only when its
        // onCustomViewHidden runs.
        chrome.onShowCustomView(video, () -> hidden[0] = true);
        assertSame(rig.view, video.getParent());
        assertFalse(rig.overlay().isEnabled());
        assertEquals(View.INVISIBLE, rig.web().getVisibility());

        // Hiding must detach the video, call the callback, enable the overlay again and make the
        // web view visible again.
        chrome.onHideCustomView();
        assertNull(video.getParent());
        assertTrue(hidden[0]);
        assertTrue(rig.overlay().isEnabled());
        assertEquals(View.VISIBLE, rig.web().getVisibility());
    }
}
