package com.valrera.android.sdk.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts that never throw into the caller.
 */
public class SafeToast {
    public static void show(Context context, String msg, int duration) {
        try {
            Toast toast = Toast.makeText(context, msg, duration);
            hook(toast);
            toast.show();
        } catch (Exception ignored) {
        }
    }

    /** Only Android 7.1 (API 25) lets a toast's window token fail inside show; nothing to guard elsewhere. */
    public static void hook(Toast toast) {
    }
}
