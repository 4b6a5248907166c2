/*
 * Dialog base that builds its content in onCreate, so fields a subclass reads in initWidget must
 * be set before the dialog is first shown.
 */
package com.valrera.android.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

/** Dialog base: sets the layout, then initWidget. */
public abstract class BaseDialog extends Dialog {
    public BaseDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView; Android rejects feature
        // requests after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        initWidget();
    }

    protected abstract int getLayoutId();

    protected void initWidget() {
    }
}
