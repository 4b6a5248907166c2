package com.valrera.android.sdk.utils;

import android.content.pm.PackageManager;
import android.os.Bundle;

import com.valrera.android.xsbusi.XSBusi;

/**
 * The distribution channel, set by the manifest's CHANNEL meta-data.
 */
public class ChannelTools {
    public static String getChannel() {
        try {
            // When the manifest declares no meta-data, metaData is null and the exception is
            // caught, so a missing bundle, a missing key or any failed lookup all yield "".
            Bundle meta = XSBusi.context.getPackageManager().getApplicationInfo(XSBusi.context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return meta.getString("CHANNEL", "");
        } catch (Exception e) {
            return "";
        }
    }
}
