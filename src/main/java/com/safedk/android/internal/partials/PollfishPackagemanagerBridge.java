package com.safedk.android.internal.partials;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * This class facilitates modification of the Pollfish Android framework calls related to the package manager.
 * Specifically, inhibit access to the package manager when package manager access is disabled for the SDK.
 */
public class PollfishPackagemanagerBridge {
    /**
     * Same package prefix as the Pollfish files bridge, checked here against the package manager
     * setting.
     */
    private static final String PACKAGEMANAGER_PACKAGE_FILTER = "com.pollfish";

    /**
     * @param pm The PackageManager
     * @param i The additional option flags
     * @return A List of ApplicationInfo organized per the request
     */
    public static List<ApplicationInfo> packageManagerGetInstalledApplications(PackageManager pm, int i) {
        Logger.d("PollfishPackagemanager|SafeDK: Partial-Packagemanager> Lcom/safedk/android/internal/partials/PollfishPackagemanagerBridge;->packageManagerGetInstalledApplications(Landroid/content/pm/PackageManager;I)Ljava/util/List;");
        List<ApplicationInfo> listOfApplications;
        // The flags in i pass through unchanged. When disabled, the result is never null: callers
        // get a new, empty, mutable ArrayList and so see no installed applications.
        if (PackagemanagerBridge.isPackageManagerEnabled(PACKAGEMANAGER_PACKAGE_FILTER)) {
            listOfApplications = pm.getInstalledApplications(i);
        } else {
            // return an empty list as getInstalledApplications() wasn't executed to get the installed applications
            listOfApplications = new ArrayList<>();
        }
        return listOfApplications;
    }
}
