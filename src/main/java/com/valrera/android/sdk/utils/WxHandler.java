package com.valrera.android.sdk.utils;

import android.content.Intent;

import com.tencent.mm.opensdk.WXAPI;
import com.valrera.android.xsbusi.XSBusi;

import java.util.function.Consumer;

/** WeChat sign-in: sends the auth request and hands the returned code (null when refused) to who asked. */
public class WxHandler {
    private static Consumer<String> pending;

    public interface WXLoginResultCallback {
        void onWxBindSuccess();

        void onWxBindError(String msg);
    }

    public static void auth(Consumer<String> onCode) {
        pending = onCode;
        WXAPI.sendAuth(XSBusi.context);
    }

    /** Called by the WXEntryActivity WeChat started. */
    public static void handleIntent(Intent intent) {
        Consumer<String> onCode = pending;
        pending = null;
        if (onCode != null) {
            onCode.accept(WXAPI.getCode(intent));
        }
    }
}
