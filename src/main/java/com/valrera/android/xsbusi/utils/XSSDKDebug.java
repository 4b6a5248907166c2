package com.valrera.android.xsbusi.utils;

import android.util.Log;

/**
 * Writes error messages to the log at error level under the tag "XSSDK".
 */
public class XSSDKDebug {
    public static void onError(String msg) {
        Log.e("XSSDK", msg);
    }
}
