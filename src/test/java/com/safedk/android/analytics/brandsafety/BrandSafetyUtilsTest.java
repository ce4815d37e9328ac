/*
 * Checks that an ad intent counts as a click only if a touch on the activity came shortly before
 * it; otherwise it is logged as opened without a touch.
 */
package com.safedk.android.analytics.brandsafety;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import io.branch.unity.BranchUnityActivity;

@RunWith(RobolectricTestRunner.class)
public class BrandSafetyUtilsTest {
    /**
     * Reads the newest SafeDK line and throws if there is none.
     */
    private static String lastLine() {
        return ShadowLog.getLogsForTag("SafeDK").get(ShadowLog.getLogsForTag("SafeDK").size() - 1).msg;
    }

    @Test
    public void clickOnlyAfterRecentTouch() {
        BranchUnityActivity activity = Robolectric.buildActivity(BranchUnityActivity.class).setup().get();
        Intent ad = new Intent(Intent.ACTION_VIEW, Uri.parse("https://ads.example/1"));
        // A touch 1500 ms ago is old enough to count as no touch.
        DetectTouchUtils.lastTouchTime = System.currentTimeMillis() - 1500;
        BrandSafetyUtils.detectAdClick(ad, "io.branch");
        assertEquals("opened by io.branch without a touch: https://ads.example/1", lastLine());
        // The test relies on a touch dispatched through the activity refreshing the last touch
        // time, so the same intent now logs as a click.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        BrandSafetyUtils.detectAdClick(ad, "io.branch");
        assertEquals("ad click by io.branch: https://ads.example/1", lastLine());
    }
}
