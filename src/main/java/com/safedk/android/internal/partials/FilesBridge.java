/*
 * File access for pkg is on unless pkg or "pkg:files" is switched off in DexBridge.
 */
package com.safedk.android.internal.partials;

import com.safedk.android.internal.DexBridge;

public class FilesBridge {
    public static boolean isFilesEnabled(String pkg) {
        return DexBridge.isSDKEnabled(pkg) && DexBridge.isSDKEnabled(pkg + ":files");
    }
}
