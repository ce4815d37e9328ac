/*
 * Sorts an intent an SDK launches into an ad click or an open with no touch, by comparing the
 * current time with the last touch time that DetectTouchUtils records, and logs the intent's data
 * string under the default tag.
 */
package com.safedk.android.analytics.brandsafety;

import android.content.Intent;

import com.safedk.android.utils.Logger;

public class BrandSafetyUtils {
    /** A touch at most this long before an intent makes it a click. */
    private static final long CLICK_WINDOW_MS = 1000;

    public static void detectAdClick(Intent intent, String sdk) {
        // For example, a touch 800 ms earlier logs a click. A touch 1500 ms earlier logs an open,
        // and so does no touch at all, because lastTouchTime stays 0 until the first touch.
        if (System.currentTimeMillis() - DetectTouchUtils.lastTouchTime <= CLICK_WINDOW_MS) {
            Logger.d("ad click by " + sdk + ": " + intent.getDataString());
        } else {
            Logger.d("opened by " + sdk + " without a touch: " + intent.getDataString());
        }
    }
}
