// Stand-in for the TongDun device-risk SDK: a token hashed from the device's own data, given off the main thread.
package cn.tongdun.android.shell;

import android.content.Context;
import android.os.Build;

import cn.tongdun.android.shell.inter.FMCallback;

import java.util.UUID;

public class FMAgent {
    public static final String ENV_PRODUCTION = "production";

    public static void initWithCallback(Context context, String env, FMCallback callback) {
        String device = Build.BRAND + Build.MODEL + Build.FINGERPRINT + context.getPackageName() + env;
        new Thread(() -> callback.onEvent(UUID.nameUUIDFromBytes(device.getBytes()).toString())).start();
    }
}
