/*
 * Keeps the wall-clock time of the latest activity touch, which BrandSafetyUtils.detectAdClick
 * compares against.
 */
package com.safedk.android.analytics.brandsafety;

import android.view.MotionEvent;

/**
 * Remembers when the user last touched an activity, so an opened link can be told apart from a
 * click.
 */
public class DetectTouchUtils {
    /**
     * Volatile, so a touch written on one thread is seen by a click check on another thread. It is
     * zero until the first touch.
     */
    static volatile long lastTouchTime;

    public static void activityOnTouch(MotionEvent event) {
        lastTouchTime = System.currentTimeMillis();
    }
}
