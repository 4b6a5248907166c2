package com.valrera.android.xsbusi;

import com.valrera.android.sdk.R;
import com.valrera.android.sdk.utils.ChannelTools;
import com.valrera.android.xsbusi.service.InitConfigService;

import java.util.Arrays;

/**
 * The business core's static face for the game and the SDK's screens.
 */
public class XSBusiSdk {
    public static boolean isBusiOpen() {
        return ServiceManager.getService(InitConfigService.class).isBusiOpen();
    }

    public static boolean isCoopChannel() {
        return Arrays.asList(XSBusi.context.getResources().getStringArray(R.array.coop_channels)).contains(ChannelTools.getChannel());
    }
}
