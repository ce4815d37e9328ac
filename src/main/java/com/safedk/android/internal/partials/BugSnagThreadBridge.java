package com.safedk.android.internal.partials;

import com.safedk.android.utils.Logger;

import java.util.concurrent.Executor;

/**
 * This class facilitates modification of the Bugsnag Android framework calls related to threads.
 * Specifically, reports thread usage by the SDK before executing its Runnable commands.
 */
public class BugSnagThreadBridge {
    private static final String BUGSNAG_PACKAGE_FILTER = "com.bugsnag";

    /**
     * Sends a thread report, then executes the Runnable.
     * @param ex The Executor that runs the Runnable
     * @param r The Runnable to execute
     */
    public static void executorExecute(Executor ex, Runnable r) {
        Logger.d("BugSnagThread|SafeDK: Partial-Thread> Lcom/safedk/android/internal/partials/BugSnagThreadBridge;->executorExecute(Ljava/util/concurrent/Executor;Ljava/lang/Runnable;)V");
        // Not gated: the report is sent first, then r always goes to ex. The report is still sent
        // if the executor rejects the task.
        ThreadBridge.sendThreadReport(BUGSNAG_PACKAGE_FILTER);
        ex.execute(r);
    }
}
