// Stand-in for GroMore's SDK entry: records what init got.
package com.bytedance.msdk.api.v2;

import android.content.Context;

public class GMMediationAdSdk {
    public static Context context;
    public static GMAdConfig config;

    public static void init(Context context, GMAdConfig config) {
        GMMediationAdSdk.context = context;
        GMMediationAdSdk.config = config;
    }

    public static void startUp() {
    }
}
