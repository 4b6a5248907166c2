/*
 * Asks the backend, by phone id, whether this install has an attribution, through three endpoints.
 * Positive answers from the TKIO and market checks are cached in DataCenter. hasTKIOAttr and
 * hasMarketAttr read only that cache, so they reflect the last cached result, not a live query.
 * Callbacks are posted to the main thread. The class also reads two flags from InitConfigService's
 * config and stores a force-open flag.
 */
package com.valrera.android.sdk.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.valrera.android.sdk.utils.UnityNative;
import com.valrera.android.xsbusi.ServiceManager;
import com.valrera.android.xsbusi.database.DataCenter;
import com.valrera.android.xsbusi.module.InitConfig;
import com.valrera.android.xsbusi.network.HttpRequestHelper;
import com.valrera.android.xsbusi.service.InitConfigService;

import org.json.JSONObject;

/**
 * Install attribution: the TKIO attribution and the app market's, as the backend reports them.
 */
public class TrackingIOHelper {
    public static final String KEY_TKIO_ATTR = "TKIO_ATTR";
    public static final String KEY_MARKET_ATTR = "MARKET_ATTR";

    public static boolean hasTKIOAttr() {
        // Any non-empty cached string counts; nothing is cached until a check reports hasAttr
        // true.
        return !TextUtils.isEmpty(DataCenter.getString(KEY_TKIO_ATTR, ""));
    }

    /** False without a market attribution, or when its channel id is "oppomarket". */
    public static boolean hasMarketAttr() {
        try {
            // With nothing cached, parsing the empty default throws and the catch returns false. A
            // cached object without channelId gives "", which is not "oppomarket", so the result
            // is true.
            String channelId = new JSONObject(DataCenter.getString(KEY_MARKET_ATTR, "")).optString("channelId");
            return !"oppomarket".equals(channelId);
        } catch (Exception e) {
            return false;
        }
    }

    public static void forceOpen() {
        // Stores 1 under InitConfigService's force-open key.
        DataCenter.putInt(InitConfigService.KEY_FORCE_OPEN, 1);
    }

    public interface CheckTKIOAttrCallback {
        void onCheckSuccess(boolean hasAttr);

        void onCheckFail(String msg);
    }

    public static void checkMARKETAttr() {
        // No callback is passed, so the result only updates the cache.
        check("attribution/market", KEY_MARKET_ATTR, null);
    }

    public static void checkTKIOAttr(CheckTKIOAttrCallback callback) {
        check("attribution/tkio", KEY_TKIO_ATTR, callback);
    }

    public static void checkRealAttr(CheckTKIOAttrCallback callback) {
        // The key is null, so the result reaches the callback but is never cached.
        check("attribution/real", null, callback);
    }

    /** Real-name validation is on in the config and not yet done. */
    public static boolean needRN() {
        return config().needRN && !UnityNative.hasRnValidate();
    }

    public static boolean needCheckFakeWd() {
        return config().checkFakeWd;
    }

    private static InitConfig config() {
        return ServiceManager.getService(InitConfigService.class).getConfig();
    }

    /** Posts {phoneId}; keeps data under key when it has the attribution; answers on the main thread. */
    private static void check(String path, String key, CheckTKIOAttrCallback callback) {
        // JSONObject.quote escapes and quotes the id, so the body is a one-field JSON object
        // whatever characters the id holds.
        HttpRequestHelper.post(path, "{\"phoneId\":" + JSONObject.quote(UnityNative.getPhoneID()) + "}", new HttpRequestHelper.RequestCallback() {
            @Override
            public void onRequestOk(String result) {
                // fail starts as the parse error, so an unparseable body or a missing code reports
                // that error. Code "0" clears it; any other code reports the server's msg, which
                // is "" when msg is absent.
                String fail = "CHECKATTR_RESULT_ERROR";
                boolean hasAttr = false;
                try {
                    JSONObject json = new JSONObject(result);
                    fail = "0".equals(json.getString("code")) ? null : json.optString("msg");
                    JSONObject data = json.optJSONObject("data");
                    // hasAttr is read even when code is not "0". For example, code "1" with
                    // hasAttr true still caches data, yet the callback gets onCheckFail.
                    hasAttr = data != null && data.optBoolean("hasAttr");
                    // The whole data object is stored, which is what hasMarketAttr later parses
                    // for channelId.
                    if (hasAttr && key != null) DataCenter.putString(key, data.toString());
                } catch (Exception ignored) {
                }
                answer(callback, fail, hasAttr);
            }

            @Override
            public void onRequestError() {
                answer(callback, "CHECKATTR_NETWORK_ERROR", false);
            }
        });
    }

    private static void answer(CheckTKIOAttrCallback callback, String fail, boolean hasAttr) {
        // Without a callback nothing is posted. Posting to the main looper lets callbacks touch
        // views whatever thread the request answers on.
        if (callback != null) new Handler(Looper.getMainLooper()).post(() -> {
            if (fail == null) callback.onCheckSuccess(hasAttr);
            else callback.onCheckFail(fail);
        });
    }
}
