/*
 * Dialog whose whole setup is handed to RealNameDialog.tip, with the anti_tip string as its
 * message.
 */
package com.valrera.android.sdk.utils;

import android.app.Activity;
import android.app.Dialog;

import com.valrera.android.sdk.R;

public class AntiDialog extends Dialog {
    public AntiDialog(Activity activity) {
        super(activity);
        RealNameDialog.tip(this, R.string.anti_tip);
    }
}
