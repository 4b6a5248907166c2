package com.valrera.android.sdk.manager;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valrera.android.sdk.R;

/** A blocking overlay with a message and a bt_confirm button; the caller adds it to the parent. */
public class TipPopup extends FrameLayout {
    public TipPopup(Activity activity, FrameLayout parent, String msg) {
        super(activity);
        setBackgroundColor(0x99000000);
        setClickable(true);
        LayoutInflater.from(activity).inflate(R.layout.layout_tip, this, true);
        ((TextView) findViewById(R.id.tv_msg)).setText(msg);
    }
}
