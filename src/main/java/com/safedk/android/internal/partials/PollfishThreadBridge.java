/*
 * Runs an SDK's AsyncTask after logging a marker line and reporting thread use under the package
 * name held in POLLFISH_PACKAGE_FILTER.
 */
package com.safedk.android.internal.partials;

import android.os.AsyncTask;

import com.safedk.android.utils.Logger;

/**
 * This class facilitates modification of the Pollfish SDK's Android framework calls related to
 * threads: reports thread usage by the SDK before executing its tasks.
 */
public class PollfishThreadBridge {
    private static final String POLLFISH_PACKAGE_FILTER = "com.pollfish";

    public static void asyncTaskExecute(AsyncTask<Void, ?, ?> task, Void[] params) {
        Logger.d("PollfishThread|SafeDK: Partial-Thread> Lcom/safedk/android/internal/partials/PollfishThreadBridge;->asyncTaskExecute(Landroid/os/AsyncTask;[Ljava/lang/Void;)V");
        // The report runs on the calling thread before execute, so it names the thread that
        // launches the task, not the task's worker thread.
        ThreadBridge.sendThreadReport(POLLFISH_PACKAGE_FILTER);
        // AsyncTask.execute throws IllegalStateException if this task has already been executed.
        task.execute(params);
    }
}
