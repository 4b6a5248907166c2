/*
 * A TextView subclass that only passes the XML-inflation constructor through, so it adds no
 * drawing and its text appears plain.
 */
package com.valrera.android.sdk.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** Outlined label text (drawn plain). */
public class StrokeTextView extends TextView {
    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
