/*
 * Checks how the safedk.disabled system property switches off whole SDKs or single access kinds,
 * that measuring starts only for SDKs that are on, and how type descriptors map to empty default
 * values.
 */
package com.safedk.android.internal;

import static org.junit.Assert.*;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.partials.FilesBridge;
import com.safedk.android.internal.partials.NetworkBridge;
import com.safedk.android.internal.partials.PackagemanagerBridge;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class DexBridgeTest {
    @After
    public void clearSetting() {
        // The property is JVM-wide, so each test clears it to keep every SDK on for the tests that
        // follow.
        System.clearProperty("safedk.disabled");
    }

    @Test
    public void settingSwitchesSdksAndSingleAccesses() {
        // A bare SDK name turns off every access kind of that SDK and leaves other SDKs on.
        System.setProperty("safedk.disabled", "io.branch");
        assertFalse(NetworkBridge.isNetworkEnabled("io.branch"));
        assertFalse(FilesBridge.isFilesEnabled("io.branch"));
        assertFalse(PackagemanagerBridge.isPackageManagerEnabled("io.branch"));
        assertTrue(NetworkBridge.isNetworkEnabled("com.bugsnag"));

        // Entries are split on commas and trimmed, so " io.branch:network " still matches;
        // sdk:kind turns off only that kind, and a bare name turns off all of them.
        System.setProperty("safedk.disabled", "com.bugsnag:files, io.branch:network ,com.pollfish");
        assertFalse(FilesBridge.isFilesEnabled("com.bugsnag"));
        assertTrue(NetworkBridge.isNetworkEnabled("com.bugsnag"));
        assertTrue(PackagemanagerBridge.isPackageManagerEnabled("com.bugsnag"));
        assertFalse(NetworkBridge.isNetworkEnabled("io.branch"));
        assertTrue(FilesBridge.isFilesEnabled("io.branch"));
        assertFalse(PackagemanagerBridge.isPackageManagerEnabled("com.pollfish"));
    }

    @Test
    public void measuringStartsOnlyWhenSdkIsOn() {
        System.setProperty("safedk.disabled", "io.branch");
        // The argument is "sdk|method"; with the SDK off it returns false and starts nothing, so
        // the stop below must log nothing.
        assertFalse(DexBridge.startMeasureIfSDKEnabled("io.branch|Lx;->off()V"));
        StartTimeStats.getInstance().stopMeasure("Lx;->off()V");
        assertTrue(ShadowLog.getLogsForTag("SafeDK").isEmpty());
        System.clearProperty("safedk.disabled");
        assertTrue(DexBridge.startMeasureIfSDKEnabled("io.branch|Lx;->on()V"));
        StartTimeStats.getInstance().stopMeasure("Lx;->on()V");
        // The measure is keyed by the part after "|", and the SDK name comes first in the log
        // line.
        assertTrue(ShadowLog.getLogsForTag("SafeDK").get(0).msg.startsWith("measured io.branch Lx;->on()V: "));
    }

    @Test
    public void emptyObjectFromDescriptor() {
        // String gives "", HashMap gives an empty map, and a type with no known empty value gives
        // null.
        assertEquals("", DexBridge.generateEmptyObject("Ljava/lang/String;"));
        assertEquals(new HashMap<>(), DexBridge.generateEmptyObject("Ljava/util/HashMap;"));
        assertNull(DexBridge.generateEmptyObject("Lcom/pollfish/constants/a;"));
    }
}
