package com.britevo.android.galvezo.shell.util;

import android.widget.ImageView;

public class Pics {
    /** Shows the drawable named pic; resources live in the app package, not the R class's. */
    public static void show(ImageView v, String pic) {
        v.setImageResource(pic == null ? 0 : v.getResources().getIdentifier(pic, "drawable", v.getContext().getPackageName()));
    }
}
