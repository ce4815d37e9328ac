/*
 * Checks that handing a task to an executor through the bridge first logs the calling thread, then
 * runs the task on the executor's own thread.
 */
package com.safedk.android.internal.partials;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.*;

@RunWith(RobolectricTestRunner.class)
public class BugSnagThreadBridgeTest {
    @Test
    public void reportsThenRunsOnExecutor() throws InterruptedException {
        ExecutorService executor = Executors.newSingleThreadExecutor(r -> new Thread(r, "bugsnag-worker"));
        String[] seen = new String[2];
        CountDownLatch ran = new CountDownLatch(1);
        BugSnagThreadBridge.executorExecute(executor, () -> {
            seen[0] = Thread.currentThread().getName();
            // The line must already be there when the task runs, so it is written before the task
            // is handed over.
            seen[1] = ShadowLog.getLogsForTag("SafeDKThreads").get(0).msg;
            ran.countDown();
        });
        assertTrue(ran.await(10, TimeUnit.SECONDS));
        executor.shutdown();
        assertEquals("bugsnag-worker", seen[0]);
        // The line names the calling test thread, not the worker.
        assertEquals("com.bugsnag uses thread " + Thread.currentThread().getName(), seen[1]);
    }
}
