/*
 * Gives the status bar height and slides views in and out from the side that matches an indicator
 * position.
 */
package com.pollfish.util.layout;

import android.app.Activity;
import android.view.View;

import com.pollfish.constants.Position;

public class ScreenUtils {
    /**
     * @return the status bar height in pixels, 0 where the framework gives none
     */
    public static int getStatusBarHeight(Activity activity) {
        // getIdentifier returns 0 when the framework has no such dimension, which is why 0 is the
        // result then.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Slides the view in from the side of the position, or out to it. Showing makes it visible
     * and sets the listener, when there is one; hiding leaves it invisible at the end.
     */
    public static void animate(final View view, Position position, boolean show, int durationMs,
                               View.OnClickListener listener, int delayMs) {
        boolean left = position == Position.TOP_LEFT || position == Position.MIDDLE_LEFT
                || position == Position.BOTTOM_LEFT;
        // Uses the view's current width, so a view not yet laid out has width 0 and appears or
        // disappears with no slide; with width 300 at BOTTOM_RIGHT, the view slides between 300
        // and 0.
        float offside = left ? -view.getWidth() : view.getWidth();
        if (show) {
            view.setVisibility(View.VISIBLE);
            if (listener != null) {
                view.setOnClickListener(listener);
            }
            // Starts off to the side before the animation, so the slide always begins from outside
            // even if the view was in place.
            view.setTranslationX(offside);
            // The listener is only ever set when showing; hiding leaves whatever listener the view
            // already had.
            view.animate().translationX(0).setDuration(durationMs).setStartDelay(delayMs);
        } else {
            view.animate().translationX(offside).setDuration(durationMs).setStartDelay(delayMs)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            view.setVisibility(View.INVISIBLE);
                            // Resets the offset after hiding, so the view sits in place while
                            // invisible and the next show starts from a known state.
                            view.setTranslationX(0);
                        }
                    });
        }
    }
}
