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
            JSONObject body = new JSONObject();
            body.put("phoneId", UnityNative.getPhoneID());
            HttpRequestHelper.post("account/sync", body.toString(), new HttpRequestHelper.RequestCallback() {
                @Override
                public void onRequestOk(String result) {
                    try {
                        JSONObject json = new JSONObject(result);
                        if ("0".equals(json.optString("code"))) {
                            DataCenter.putString(KEY_ACCOUNT, json.getJSONObject("data").toString());
                        }
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onRequestError() {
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
