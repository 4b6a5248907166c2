package com.valrera.android.xsbusi;

import com.valrera.android.xsbusi.service.InitConfigService;

/**
 * The business core's static face for the game and the SDK's screens.
 */
public class XSBusiSdk {
    public static boolean isBusiOpen() {
        return ServiceManager.getService(InitConfigService.class).isBusiOpen();
    }
}
