package com.valrera.android.sdk.utils;

import android.content.Context;

/**
 * Reads the app's label and version code through PackageManager; getVersionCode returns 0 if the
 * package lookup throws.
 */
public class UtilsHelper {
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
