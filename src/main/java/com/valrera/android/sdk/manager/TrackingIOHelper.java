package com.valrera.android.sdk.manager;

import android.text.TextUtils;

import com.valrera.android.xsbusi.database.DataCenter;
import com.valrera.android.xsbusi.service.InitConfigService;

import org.json.JSONObject;

/**
 * Install attribution: the TKIO attribution and the app market's, as the backend reports them.
 */
public class TrackingIOHelper {
    public static final String KEY_TKIO_ATTR = "TKIO_ATTR";
    public static final String KEY_MARKET_ATTR = "MARKET_ATTR";

    public static boolean hasTKIOAttr() {
        return !TextUtils.isEmpty(DataCenter.getString(KEY_TKIO_ATTR, ""));
    }

    /** False without a market attribution, or when its channel id is "oppomarket". */
    public static boolean hasMarketAttr() {
        try {
            String channelId = new JSONObject(DataCenter.getString(KEY_MARKET_ATTR, "")).optString("channelId");
            return !"oppomarket".equals(channelId);
        } catch (Exception e) {
            return false;
        }
    }

    public static void forceOpen() {
        DataCenter.putInt(InitConfigService.KEY_FORCE_OPEN, 1);
    }
}
