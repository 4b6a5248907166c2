/*
 * Withdrawal dialog showing a title string and an amount. The title resource is fixed at
 * construction, and the amount comes from a chainable setter. Both are read once, in initWidget,
 * when the dialog is first created.
 */
package com.valrera.android.sdk.dialog;

import android.content.Context;
import android.widget.TextView;

import com.valrera.android.sdk.R;
import com.valrera.android.sdk.utils.ScaleClicker;

/** Tells the user the withdrawal was paid, with its amount. */
public class WithdrawSuccessDialog extends BaseDialog {
    private final int title;
    private String amount;

    public WithdrawSuccessDialog(Context context) {
        this(context, R.string.withdraw_success);
    }

    /**
     * Package-private, so subclasses in this package can supply a different title resource.
     */
    WithdrawSuccessDialog(Context context, int title) {
        super(context);
        this.title = title;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_withdraw;
    }

    /**
     * Call this before show(); changes made after the first show do not reach the text view.
     */
    public WithdrawSuccessDialog setWithdrawAmount(String amount) {
        this.amount = amount;
        return this;
    }

    @Override
    protected void initWidget() {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_amount)).setText(amount + "元");
        // The confirm button only dismisses the dialog.
        ScaleClicker.setView(findViewById(R.id.iv_confirm), v -> dismiss());
    }
}
