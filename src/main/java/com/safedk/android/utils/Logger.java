/*
 * Both overloads end in android.util.Log.d, and the one-argument form uses TAG.
 */
package com.safedk.android.utils;

import android.util.Log;

/**
 * How SafeDK reports: every line goes to the Android log, under the SafeDK tag unless a tag is
 * given.
 */
public class Logger {
    private static final String TAG = "SafeDK";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
