package com.valrera.android.sdk.utils;

import android.os.Bundle;

import com.valrera.android.xsbusi.XSBusi;

/**
 * The distribution channel, set by the manifest's CHANNEL meta-data.
 */
public class ChannelTools {
    public static String getChannel() {
        Bundle meta = XSBusi.context.getApplicationInfo().metaData;
        String channel = meta == null ? null : meta.getString("CHANNEL");
        return channel == null ? "" : channel;
    }
}
