package com.valrera.android.sdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.valrera.android.sdk.R;

public class AntiDialog extends Dialog {
    public AntiDialog(Activity activity) {
        super(activity);
        setCancelable(false);
        setContentView(R.layout.layout_tip);
        ((TextView) findViewById(R.id.tv_msg)).setText(R.string.anti_tip);
        findViewById(R.id.bt_confirm).setOnClickListener(v -> dismiss());
    }
}
