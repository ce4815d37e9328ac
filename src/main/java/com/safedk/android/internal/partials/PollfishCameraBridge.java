/*
 * Starts an activity for the SDK after logging a fixed marker line that names this bridge method.
 * The context and the intent are passed through as given.
 */
package com.safedk.android.internal.partials;

import android.content.Context;
import android.content.Intent;

import com.safedk.android.utils.Logger;

/**
 * This class facilitates modification of the Pollfish SDK's Android framework calls that start
 * activities.
 */
public class PollfishCameraBridge {
    public static void activityStartActivity(Context context, Intent intent) {
        Logger.d("PollfishCamera|SafeDK: Partial-Camera> Lcom/safedk/android/internal/partials/PollfishCameraBridge;->activityStartActivity(Landroid/content/Context;Landroid/content/Intent;)V");
        // Any exception from startActivity reaches the caller, since nothing here catches it.
        context.startActivity(intent);
    }
}
