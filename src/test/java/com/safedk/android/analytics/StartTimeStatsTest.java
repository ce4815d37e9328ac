/*
 * Checks the timing singleton: a stop with no matching start, or a second stop for the same key,
 * logs nothing, and each paired stop logs one SafeDK line with that call's microseconds and a
 * running total for the SDK.
 */
package com.safedk.android.analytics;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class StartTimeStatsTest {
    @Test
    public void stopPairsWithStartAndAddsUp() throws Exception {
        StartTimeStats stats = StartTimeStats.getInstance();
        // Nothing was started under this key, so the stop must write no log line.
        stats.stopMeasure("never started");
        assertTrue(ShadowLog.getLogsForTag("SafeDK").isEmpty());
        long[] totals = new long[2];
        for (int i = 0; i < 2; i++) {
            stats.startMeasure("stats.sdk", "m" + i);
            Thread.sleep(2);
            stats.stopMeasure("m" + i);
            // This second stop has no open start left, so the log grows by only one line per
            // round.
            stats.stopMeasure("m" + i);
            List<ShadowLog.LogItem> log = ShadowLog.getLogsForTag("SafeDK");
            assertEquals(i + 1, log.size());
            Matcher m = Pattern.compile("measured stats.sdk m" + i + ": (\\d+) us, total (\\d+) us")
                    .matcher(log.get(i).msg);
            assertTrue(log.get(i).msg, m.matches());
            long elapsed = Long.parseLong(m.group(1));
            totals[i] = Long.parseLong(m.group(2));
            assertTrue(elapsed >= 2000);
            // The total adds up per SDK, so with 2100 us and then 2050 us the two totals are 2100
            // and 4150.
            assertEquals(i == 0 ? elapsed : totals[0] + elapsed, totals[i]);
        }
    }
}
