/*
 * Activity base that runs both subclass hooks inside onCreate, after the layout is set.
 */
package com.valrera.android.sdk;

import android.app.Activity;
import android.os.Bundle;

/** Screen base: sets the layout, then initView, then initData. */
public abstract class BaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        // Because the hooks run after setContentView, findViewById already works in them, and
        // initData can rely on the views that initView found.
        initView();
        initData();
    }

    protected abstract int getLayoutResId();

    protected void initView() {
    }

    protected abstract void initData();
}
