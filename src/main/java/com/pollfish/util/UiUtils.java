/*
 * Small helpers for posting work to the main looper, converting dp to pixels, checking an activity
 * and clearing the keep-screen-on flag. runOnUiThread is the same as runOnMainThread, and neither
 * uses the context.
 */
package com.pollfish.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

public class UiUtils {
    /**
     * Posts r to the main thread, after delayMs.
     */
    public static void runOnMainThread(Context context, Runnable r, int delayMs) {
        // Even with delayMs 0 the runnable is queued, never run inline, so it runs after the
        // caller returns and the looper reaches it.
        new Handler(Looper.getMainLooper()).postDelayed(r, delayMs);
    }

    public static void runOnUiThread(Context context, Runnable r, int delayMs) {
        runOnMainThread(context, r, delayMs);
    }

    public static int dpToPx(int dp, Context context) {
        // Rounds to the nearest pixel; at density 2.625, 8 dp becomes 21.0 and 21 px, while 3 dp
        // becomes 7.875 and 8 px.
        return Math.round(dpToPxFloat(dp, context));
    }

    public static float dpToPxFloat(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * @throws IllegalArgumentException for a null or finishing activity
     */
    public static void checkActivity(Activity activity) {
        // A finishing activity is rejected as if it were null.
        if (activity == null || activity.isFinishing()) {
            throw new IllegalArgumentException("No running activity");
        }
    }

    /**
     * Lets the screen turn off again once the survey no longer shows.
     */
    public static void resetActivityState(Activity activity) {
        // Clears the flag that AsyncActivityTask sets; clearing it when it is not set has no
        // effect.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
