package io.branch.unity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BranchUnityActivityTest {
    @After
    public void clearSetting() {
        System.clearProperty("safedk.disabled");
    }

    @Test
    public void startsMeasured() throws Exception {
        ActivityController<BranchUnityActivity> controller = Robolectric.buildActivity(BranchUnityActivity.class).setup();
        System.out.println(RuntimeEnvironment.getApplication().getPackageName());
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) System.out.println(item.tag + ": " + item.msg);
        assertFalse(controller.get().isFinishing());
    }
}
