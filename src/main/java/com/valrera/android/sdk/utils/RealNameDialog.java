package com.valrera.android.sdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.valrera.android.sdk.R;

public class RealNameDialog extends Dialog {
    public RealNameDialog(Activity activity) {
        super(activity);
        tip(this, R.string.rn_tip);
    }

    /** Fills a blocking dialog with the tip layout: the message and a confirm that dismisses it. */
    static void tip(Dialog dialog, int msg) {
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.layout_tip);
        ((TextView) dialog.findViewById(R.id.tv_msg)).setText(msg);
        dialog.findViewById(R.id.bt_confirm).setOnClickListener(v -> dialog.dismiss());
    }
}
