/*
 * syncAccount posts the phone id to account/sync and stores the answer's data object under
 * KEY_ACCOUNT only when the code is "0" and data is present. getAccount parses the stored text
 * again on every call. A failed sync keeps the previous account, and an absent or unreadable one
 * reads as an empty object.
 */
package com.valrera.android.xsbusi.service;

import com.valrera.android.sdk.utils.UnityNative;
import com.valrera.android.xsbusi.database.DataCenter;
import com.valrera.android.xsbusi.network.HttpRequestHelper;

import org.json.JSONObject;

/**
 * Fetches the user's account from the backend and keeps it for XSBusiSdk's getters.
 */
public class GameDataService {
    public static final String KEY_ACCOUNT = "ACCOUNT";

    public void syncAccount() {
        try {
            HttpRequestHelper.postJson("account/sync", new JSONObject().put("phoneId", UnityNative.getPhoneID()), json -> {
                JSONObject data = json.optJSONObject("data");
                // optString also turns a numeric code 0 into "0", so either form passes.
                if ("0".equals(json.optString("code")) && data != null) {
                    DataCenter.putString(KEY_ACCOUNT, data.toString());
                }
            });
        } catch (Exception ignored) {
        }
    }

    public JSONObject getAccount() {
        try {
            return new JSONObject(DataCenter.getString(KEY_ACCOUNT, "{}"));
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
