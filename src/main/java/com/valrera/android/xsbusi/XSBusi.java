package com.valrera.android.xsbusi;

import android.content.Context;

import com.valrera.android.sdk.R;

/**
 * Entry of the business core: the application context and the two main screens the settings name.
 */
public class XSBusi {
    public static Context context;

    public static void checkService() {
        ServiceManager.getInstance().checkService();
    }

    public static String getGameMainCls() {
        return context.getString(R.string.game_main_cls);
    }

    public static String getShellMainCls() {
        return context.getString(R.string.shell_main_cls);
    }
}
