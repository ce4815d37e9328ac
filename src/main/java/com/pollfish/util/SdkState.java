/*
 * A single static flag shared by the whole process.
 */
package com.pollfish.util;

public class SdkState {
    /** Set while the developer has hidden the survey. */
    public static boolean hiddenByDeveloper;
}
