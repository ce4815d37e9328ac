/*
 * Package manager access for pkg is on unless pkg or "pkg:packagemanager" is switched off in
 * DexBridge.
 */
package com.safedk.android.internal.partials;

import com.safedk.android.internal.DexBridge;

public class PackagemanagerBridge {
    public static boolean isPackageManagerEnabled(String pkg) {
        return DexBridge.isSDKEnabled(pkg) && DexBridge.isSDKEnabled(pkg + ":packagemanager");
    }
}
