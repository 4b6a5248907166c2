package com.valrera.android.sdk.utils.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Two helpers used together: transparencyBar lets the layout extend under a transparent status
 * bar, and setPaddingSmart then pushes a view's content down by the bar's height so it isn't
 * covered.
 */
public class StatusBarUtil {
    /** Content drawn under a transparent status bar. */
    public static void transparencyBar(Activity activity) {
        Window window = activity.getWindow();
        // The translucent flag is cleared so the system doesn't draw its own tint, and the
        // draws-backgrounds flag is what lets setStatusBarColor take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /** Adds the status bar height to the view's top padding. */
    public static void setPaddingSmart(Activity activity, View view) {
        // The height comes from the platform's status_bar_height dimension, and a failed lookup
        // adds 0. Each call adds again, so two calls on one view double the extra padding.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
    }
}
