/*
 * Reads this app's own version code and version name from the PackageManager, returning 0 or an
 * empty string when the package info cannot be found.
 */
package com.welmetro.dy.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class APKVersionCodeUtils {

    private static final String TAG = "APKVersionCodeUtils";

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVerName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        // Flags 0 asks for the basic PackageInfo only; a NameNotFoundException is logged and
        // turned into null, which both callers map to their defaults.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getPackageInfo: " + e.getMessage());
            return null;
        }
    }
}
