/*
 * Checks which BranchUnityActivity lifecycle calls are measured while Branch is on and in what
 * order, and that with Branch off the activity finishes in onCreate, keeps its first intent and
 * logs nothing.
 */
package io.branch.unity;

import static org.junit.Assert.*;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class BranchUnityActivityTest {
    /**
     * Common prefix of each measured method's line.
     */
    private static final String A = "measured io.branch Lio/branch/unity/BranchUnityActivity;->";

    @After
    public void clearSetting() {
        System.clearProperty("safedk.disabled");
    }

    private static Intent launcher() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("io.branch.unity");
    }

    /** The measuring and launch lines, without their times. */
    private static List<String> launchLog() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SafeDK")) {
            if (item.msg.startsWith("measured ") || item.msg.startsWith("launching ")) {
                // Drops the trailing timing, so only names and order are compared.
                lines.add(item.msg.replaceFirst(": \\d+ us, total \\d+ us$", ""));
            }
        }
        return lines;
    }

    @Test
    public void launchIsMeasured() {
        Intent launch = launcher();
        // The launcher intent for the app resolves to this activity.
        assertEquals(BranchUnityActivity.class.getName(), launch.getComponent().getClassName());
        ActivityController<BranchUnityActivity> controller =
                Robolectric.buildActivity(BranchUnityActivity.class, launch).create().start().resume();
        BranchUnityActivity activity = controller.get();
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Intent next = new Intent(launch).setData(Uri.parse("branch://open?id=1"));
        controller.newIntent(next);
        // The new intent replaces the activity's intent.
        assertSame(next, activity.getIntent());
        controller.pause().stop().destroy();
        // A line is written when its method returns, so a launching line logged inside a method
        // comes before that method's measured line; pause, stop, start and resume are not
        // measured.
        assertEquals(Arrays.asList(A + "<init>()V",
                "launching true (LauncherActivity)", A + "onCreate(Landroid/os/Bundle;)V",
                "launching false (LauncherActivity)", A + "onNewIntent(Landroid/content/Intent;)V",
                "launching false (LauncherActivity)", A + "onDestroy()V"), launchLog());
    }

    @Test
    public void finishesWhenBranchIsOff() {
        System.setProperty("safedk.disabled", "io.branch");
        ActivityController<BranchUnityActivity> controller =
                Robolectric.buildActivity(BranchUnityActivity.class, launcher()).create();
        // With Branch off, the activity is already finishing after create.
        assertTrue(controller.get().isFinishing());
        Intent first = controller.get().getIntent();
        controller.newIntent(new Intent(first).setData(Uri.parse("branch://open?id=2")));
        // While off, a new intent does not replace the first one.
        assertSame(first, controller.get().getIntent());
        // With Branch off, nothing was measured, not even the constructor.
        assertTrue(launchLog().isEmpty());
    }
}
