package com.valrera.android.sdk;

import android.app.Activity;
import android.os.Bundle;

import com.valrera.android.sdk.utils.WxHandler;

/** WeChat's answer lands here: hands the auth result to WxHandler and closes. */
public class XSWXEntryActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WxHandler.handleIntent(getIntent());
        finish();
    }
}
