// Stand-in for TopOn's SDK entry: records the context init got.
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {
    public static Context context;

    public static void init(Context context, String appId, String appKey) {
        ATSDK.context = context;
    }
}
