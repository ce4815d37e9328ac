/*
 * Answers whether an SDK, or one kind of access for it, is switched off, by matching the entry
 * exactly against the comma-separated system property. Built on that check,
 * startMeasureIfSDKEnabled starts a timing measure for a "pkg|method" pair only when the package
 * is on. generateEmptyObject turns a type descriptor into an instance built with the class's
 * no-argument constructor.
 */
package com.safedk.android.internal;

import com.safedk.android.analytics.StartTimeStats;

import java.lang.reflect.Constructor;

/**
 * Decides which SDKs and accesses are switched on. The system property safedk.disabled, read on
 * every call, lists the switched-off entries separated by commas: "io.branch" switches that SDK
 * off, "io.branch:network" only its network access. Unset, everything is on.
 */
public class DexBridge {
    private static final String DISABLED_PROPERTY = "safedk.disabled";

    public static boolean isSDKEnabled(String entry) {
        // When the property is unset, the default "" splits into a single empty entry, which
        // matches no real package. Each entry is trimmed, so "a, b" works, and matching is exact,
        // so "io.branch" does not switch off "io.branch.unity".
        for (String disabled : System.getProperty(DISABLED_PROPERTY, "").split(",")) {
            if (disabled.trim().equals(entry)) {
                return false;
            }
        }
        return true;
    }

    /**
     * @param sdkAndMethod the SDK package and the method, as "pkg|method"
     * @return whether the SDK is on, in which case measuring of the method has started
     */
    public static boolean startMeasureIfSDKEnabled(String sdkAndMethod) {
        // The input must contain '|'. Without it, indexOf returns -1 and substring(0, -1) throws.
        // For example, "io.branch|init" splits into the SDK "io.branch" and the method "init".
        int separator = sdkAndMethod.indexOf('|');
        String sdk = sdkAndMethod.substring(0, separator);
        if (!isSDKEnabled(sdk)) {
            return false;
        }
        StartTimeStats.getInstance().startMeasure(sdk, sdkAndMethod.substring(separator + 1));
        return true;
    }

    /**
     * @param jvmDescriptor a class type descriptor, such as "Ljava/lang/String;"
     * @return a new instance made by the class's no-argument constructor, or null where there is
     * none
     */
    public static Object generateEmptyObject(String jvmDescriptor) {
        // Drops the leading 'L' and the trailing ';' and turns slashes into dots, so
        // "Ljava/lang/String;" becomes "java.lang.String".
        String className = jvmDescriptor.substring(1, jvmDescriptor.length() - 1).replace('/', '.');
        try {
            Constructor<?> constructor = Class.forName(className).getDeclaredConstructor();
            // Lets private constructors be called as well.
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
