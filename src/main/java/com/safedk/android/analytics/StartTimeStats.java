/*
 * Keeps one shared instance that times method calls by SDK and logs each result. startMeasure must
 * come before stopMeasure for the same method name, and only one measurement per name can be open
 * at a time. All methods are synchronized, so calls may come from any thread.
 */
package com.safedk.android.analytics;

import com.safedk.android.utils.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Measures how long each SDK's methods take while the app starts, and the launch state.
 */
public class StartTimeStats {
    public enum LaunchStatus { LauncherActivity }

    private static final StartTimeStats INSTANCE = new StartTimeStats();

    /** Per measured method: the SDK it belongs to and the time its measuring started. */
    private final Map<String, String> sdkOfMethod = new HashMap<>();
    private final Map<String, Long> startOfMethod = new HashMap<>();
    /**
     * Running total per SDK in microseconds; it only ever grows while the process lives.
     */
    private final Map<String, Long> totalOfSdk = new HashMap<>();

    public static StartTimeStats getInstance() {
        return INSTANCE;
    }

    public synchronized void startMeasure(String sdk, String method) {
        sdkOfMethod.put(method, sdk);
        // Starting the same method again before it stops replaces the earlier start time.
        startOfMethod.put(method, System.nanoTime());
    }

    /**
     * Adds the time since the method's start to its SDK's total. A stop with no start does
     * nothing.
     */
    public synchronized void stopMeasure(String method) {
        Long start = startOfMethod.remove(method);
        if (start == null) {
            return;
        }
        String sdk = sdkOfMethod.remove(method);
        // Nanoseconds are divided down to whole microseconds; a start at 1,000,000 ns and a stop
        // at 3,500,000 ns add 2500 us. The line logged here is one that AppStart filters on with
        // "measured io.branch".
        long elapsed = (System.nanoTime() - start) / 1000;
        long total = totalOfSdk.getOrDefault(sdk, 0L) + elapsed;
        totalOfSdk.put(sdk, total);
        Logger.d("measured " + sdk + " " + method + ": " + elapsed + " us, total " + total + " us");
    }

    public synchronized void setLaunching(boolean launching, LaunchStatus status) {
        // Only logs; nothing is stored, and the "launching" text is what AppStart filters on.
        Logger.d("launching " + launching + " (" + status + ")");
    }
}
