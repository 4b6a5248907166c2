package com.valrera.android.xsbusi.utils;

import android.content.Context;
import android.os.SystemClock;

/**
 * Small helpers: a click debouncer over elapsed realtime, number parsing that falls back to 0, and
 * a dp-to-pixel conversion.
 */
public class Utils {
    /**
     * Starts at -1000 so the first click is never counted as fast, even when elapsedRealtime is
     * still small just after boot.
     */
    private static long lastClick = -1000;

    /** True for a click within 500 ms of the last accepted one. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick < 500) {
            return true;
        }
        lastClick = now;
        return false;
    }

    public static int getIntValue(String value) {
        // The double is truncated toward zero, so "2.9" gives 2 and "-2.9" gives -2.
        return (int) getDoubleValue(value);
    }

    public static float getFloatValue(String value) {
        return (float) getDoubleValue(value);
    }

    /** 0 when the value is not a number. */
    public static double getDoubleValue(String value) {
        try {
            // A null value throws on trim and also ends in 0.
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 rounds positive values to the nearest pixel: 10 dp at density 2.75 gives 27.5
        // + 0.5, which becomes 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
