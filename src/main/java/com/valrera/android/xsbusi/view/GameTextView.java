/*
 * A TextView subclass that only passes the XML-inflation constructor through, with no styling of
 * its own.
 */
package com.valrera.android.xsbusi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The game's styled label. */
public class GameTextView extends TextView {
    public GameTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
