/*
 * Each tap starts an 80 ms shrink to 90% scale that then springs back, while the wrapped listener
 * runs at once rather than after the animation.
 */
package com.valrera.android.sdk.utils;

import android.view.View;

/** Click handling with a short press-scale. */
public class ScaleClicker {
    public static void setView(View view, View.OnClickListener listener) {
        view.setOnClickListener(v -> {
            v.animate().scaleX(0.9f).scaleY(0.9f).setDuration(80).withEndAction(() -> v.animate().scaleX(1).scaleY(1));
            listener.onClick(v);
        });
    }
}
