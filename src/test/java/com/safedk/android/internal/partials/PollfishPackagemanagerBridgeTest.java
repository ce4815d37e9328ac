/*
 * Checks that the installed-apps query passes through while Pollfish's package manager access is
 * on and gives an empty list when it is off.
 */
package com.safedk.android.internal.partials;

import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PollfishPackagemanagerBridgeTest {
    @After
    public void clearSetting() {
        System.clearProperty("safedk.disabled");
    }

    @Test
    public void installedAppsUnlessOff() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        List<ApplicationInfo> apps = PollfishPackagemanagerBridge.packageManagerGetInstalledApplications(pm, 0);
        // The app's own package must be in the list.
        assertTrue(apps.stream().anyMatch(app -> "io.branch.unity".equals(app.packageName)));
        System.setProperty("safedk.disabled", "com.pollfish:packagemanager");
        List<ApplicationInfo> none = PollfishPackagemanagerBridge.packageManagerGetInstalledApplications(pm, 0);
        assertTrue(none.isEmpty());
        // The empty list given when off still accepts add, so callers may change it.
        assertTrue(none.add(new ApplicationInfo()));
    }
}
