/*
 * Thin static wrappers over one private SharedPreferences file named "xsbusi", opened through
 * XSBusi.context, which must be set before any call. Writes use apply, so they show in reads at
 * once but reach disk in the background. Getters return the given default for a missing key, and
 * reading a key as a different type than it was written with throws ClassCastException.
 */
package com.valrera.android.xsbusi.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.valrera.android.xsbusi.XSBusi;

/**
 * Key-value store kept across restarts, in the app's SharedPreferences.
 */
public class DataCenter {
    private static SharedPreferences sp() {
        return XSBusi.context.getSharedPreferences("xsbusi", Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int def) {
        return sp().getInt(key, def);
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static float getFloat(String key, float def) {
        return sp().getFloat(key, def);
    }

    public static void putFloat(String key, float value) {
        sp().edit().putFloat(key, value).apply();
    }

    public static String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static void remove(String key) {
        sp().edit().remove(key).apply();
    }
}
