package com.valrera.android.sdk.dialog;

import android.content.Context;

import com.valrera.android.sdk.R;

/** Tells the user the withdrawal awaits audit, with its amount. */
public class WithdrawAuditDialog extends WithdrawSuccessDialog {
    public WithdrawAuditDialog(Context context) {
        super(context, R.string.withdraw_audit);
    }
}
