/*
 * Returns the user-visible Android release string of the device.
 */
package com.welmetro.dy.utils;

import android.os.Build;

public class SystemUtil {

    /**
     * 系统版本号，如 "9"
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
