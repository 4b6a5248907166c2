// Stand-in for the WeChat app and its open SDK: answers an auth request by starting the app's wxapi.WXEntryActivity with a fresh auth code.
package com.tencent.mm.opensdk;

import android.content.Context;
import android.content.Intent;

public class WXAPI {
    public static final String EXTRA_CODE = "wx_auth_code";
    private static int count;

    public static void sendAuth(Context context) {
        String code = Long.toHexString(System.currentTimeMillis()) + "-" + ++count;
        context.startActivity(new Intent().setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity")
                .putExtra(EXTRA_CODE, code).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static String getCode(Intent intent) {
        return intent.getStringExtra(EXTRA_CODE);
    }
}
