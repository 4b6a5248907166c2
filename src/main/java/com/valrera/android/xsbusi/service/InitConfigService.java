/*
 * checkConfigUpdate sends the channel and version code to config/init, maps a successful answer's
 * data onto InitConfig with Gson, stores the raw JSON under KEY_CONFIG, and hands the config, or
 * null on failure, to the callback on the worker thread. Every getter re-parses the stored JSON
 * through getConfig, so they reflect the last successful fetch. Before any fetch they all see an
 * InitConfig with Java defaults: false and 0.
 */
package com.valrera.android.xsbusi.service;

import com.google.gson.Gson;
import com.valrera.android.sdk.utils.ChannelTools;
import com.valrera.android.sdk.utils.UtilsHelper;
import com.valrera.android.xsbusi.XSBusi;
import com.valrera.android.xsbusi.bridge.android.InitConfigCallback;
import com.valrera.android.xsbusi.database.DataCenter;
import com.valrera.android.xsbusi.module.InitConfig;
import com.valrera.android.xsbusi.network.HttpRequestHelper;

import org.json.JSONObject;

/**
 * Fetches the init config from the backend and keeps the last one in DataCenter.
 */
public class InitConfigService {
    private static final String KEY_CONFIG = "INIT_CONFIG";
    public static final String KEY_FORCE_OPEN = "FORCE_OPEN";

    public void checkConfigUpdate(InitConfigCallback callback) {
        try {
            JSONObject body = new JSONObject();
            body.put("channel", ChannelTools.getChannel());
            body.put("version", UtilsHelper.getVersionCode(XSBusi.context));
            HttpRequestHelper.postJson("config/init", body, json -> {
                InitConfig config = null;
                JSONObject data = json.optJSONObject("data");
                try {
                    // Parsing comes before storing, so data that Gson rejects is not kept and the
                    // callback gets null.
                    if ("0".equals(json.optString("code")) && data != null) {
                        config = new Gson().fromJson(data.toString(), InitConfig.class);
                        DataCenter.putString(KEY_CONFIG, data.toString());
                    }
                } catch (Exception ignored) {
                }
                callback.onInitConfigResult(config);
            });
        } catch (Exception e) {
            // Failures while building or submitting the request land here and call back on the
            // caller's thread rather than a worker.
            callback.onInitConfigResult(null);
        }
    }

    public InitConfig getConfig() {
        // Gson returns null for a null string, which gives a fresh InitConfig. Example: a stored
        // {"adCd":30} yields adCd 30 with every other field at its default.
        InitConfig config = new Gson().fromJson(DataCenter.getString(KEY_CONFIG, null), InitConfig.class);
        return config != null ? config : new InitConfig();
    }

    public boolean isBusiOpen() {
        // A stored FORCE_OPEN of 1 turns business on even when the config has busiOpen false.
        return getConfig().busiOpen || DataCenter.getInt(KEY_FORCE_OPEN, 0) == 1;
    }

    public int getOrganic() {
        return getConfig().organic;
    }

    public int getMediation() {
        return getConfig().mediation;
    }

    public boolean getInsertion() {
        return getConfig().insertion;
    }

    public boolean needCheckTKIOAttr() {
        return getConfig().checkTKIOAttr;
    }

    public boolean isBiddingOpen() {
        return getConfig().bidding;
    }

    public int getCSJFullLimit() {
        return getConfig().csjFullLimit;
    }
}
