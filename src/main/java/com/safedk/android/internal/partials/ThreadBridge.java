/*
 * Logs the current thread's name for a package under its own tag.
 */
package com.safedk.android.internal.partials;

import com.safedk.android.utils.Logger;

public class ThreadBridge {
    public static void sendThreadReport(String pkg) {
        Logger.d("SafeDKThreads", pkg + " uses thread " + Thread.currentThread().getName());
    }
}
