package com.valrera.android.xsbusi;

import android.util.Log;

/**
 * Event reporting: each event goes to the log under the tag "XSSdk".
 */
public class XSSdk {
    public static void onEvent(String event) {
        Log.i("XSSdk", event);
    }

    public static void onEvent(String event, String value) {
        Log.i("XSSdk", event + " " + value);
    }
}
