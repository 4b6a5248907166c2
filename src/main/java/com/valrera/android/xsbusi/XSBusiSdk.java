/*
 * Static entry points for the game and the SDK's screens. The account getters each re-read the
 * account JSON that GameDataService stored in DataCenter, so their values change only after a
 * sync, withdraw or bind writes it, and missing fields read as 0, false or "0". Withdraw and
 * WeChat bind go through the private post, which sends the device's phone id, plus an auth code
 * when there is one, to the backend.
 */
package com.valrera.android.xsbusi;

import android.os.Handler;
import android.os.Looper;

import com.valrera.android.sdk.R;
import com.valrera.android.sdk.utils.ChannelTools;
import com.valrera.android.sdk.utils.UnityNative;
import com.valrera.android.sdk.utils.WxHandler;
import com.valrera.android.xsbusi.database.DataCenter;
import com.valrera.android.xsbusi.network.HttpRequestHelper;
import com.valrera.android.xsbusi.service.GameDataService;
import com.valrera.android.xsbusi.service.InitConfigService;

import org.json.JSONObject;

import java.util.Arrays;

/**
 * The business core's static face for the game and the SDK's screens.
 */
public class XSBusiSdk {
    public static boolean isBusiOpen() {
        return ServiceManager.getService(InitConfigService.class).isBusiOpen();
    }

    public static boolean isCoopChannel() {
        // True only when the current channel equals an entry of the coop_channels array; the match
        // is exact and case-sensitive.
        return Arrays.asList(XSBusi.context.getResources().getStringArray(R.array.coop_channels)).contains(ChannelTools.getChannel());
    }

    // Account held by GameDataService, and the withdraw screen's requests.
    private static JSONObject account() {
        return ServiceManager.getService(GameDataService.class).getAccount();
    }

    public static int getUserLevel() {
        // optInt gives 0 when the field is absent or can't be read as a number, and the other int
        // getters below behave the same way.
        return account().optInt("userLevel");
    }

    public static int getUltimateLevel() {
        return account().optInt("ultimateLevel");
    }

    public static int getUltimateGameDays() {
        return account().optInt("ultimateGameDays");
    }

    public static int getUltimateLoginDay() {
        return account().optInt("ultimateLoginDay");
    }

    public static int getRealTag() {
        return account().optInt("realTag");
    }

    public static int getUltimateLuckRed() {
        return account().optInt("ultimateLuckRed");
    }

    public static int getUltimateRedCount() {
        return account().optInt("ultimateRedCount");
    }

    public static boolean isWxBind() {
        return account().optBoolean("wxBind");
    }

    public static String getUserAmount() {
        // Kept as a string so an amount such as "0.30" reaches the caller as sent; "0" when
        // absent.
        return account().optString("userAmount", "0");
    }

    public static String getWithdrawAmount() {
        return account().optString("withdrawAmount", "0");
    }

    public static class WithdrawResult {
        public int code;
        public String amt, active, msg;
    }

    public interface WithdrawCallback {
        void onResult(WithdrawResult result);
    }

    /** Calls back off the main thread; a failed request gives code -1. */
    public static void redWithdraw(WithdrawCallback callback) {
        post("withdraw", null, json -> {
            JSONObject account = json.optJSONObject("data"); // the account after a payout or audit
            if (account != null) {
                // Storing the returned account lets the getters above show the new balance without
                // a separate sync.
                DataCenter.putString(GameDataService.KEY_ACCOUNT, account.toString());
            }
            WithdrawResult r = new WithdrawResult();
            // The empty object from a failed request has no code, so the result is -1, amt and
            // active become "", and msg falls back to the built-in network-error prompt.
            r.code = json.optInt("code", -1);
            r.amt = json.optString("amt");
            r.active = json.optString("active");
            r.msg = json.optString("msg", "网络异常，请重试");
            callback.onResult(r);
        });
    }

    /** WeChat auth, then the bind request; calls back on the main thread. */
    public static void wxBind(WxHandler.WXLoginResultCallback callback) {
        // WeChat hands back the code through WxHandler, the code is posted to wx/bind on a worker
        // thread, and the answer is then moved to the main looper. If the user refuses, the code
        // is null and putOpt leaves it out, so the backend gets only the phone id.
        WxHandler.auth(code -> post("wx/bind", code, json -> new Handler(Looper.getMainLooper()).post(() -> {
            if (json.optInt("code", -1) == 0) {
                // The account is fetched again so isWxBind reflects the bind; the sync is
                // asynchronous, so the success callback runs before the new account is stored.
                ServiceManager.getService(GameDataService.class).syncAccount();
                callback.onWxBindSuccess();
            } else {
                callback.onWxBindError(json.optString("msg", "绑定失败，请重试"));
            }
        })));
    }

    /** Posts the phone id and the code if any; an error or unreadable answer gives an empty object. */
    private static void post(String path, String code, HttpRequestHelper.JsonCallback callback) {
        JSONObject params = new JSONObject();
        try {
            // getPhoneID gives "" until getUdid has run; put declares JSONException, hence the
            // empty catch.
            params.put("phoneId", UnityNative.getPhoneID()).putOpt("code", code);
        } catch (Exception ignored) {
        }
        HttpRequestHelper.postJson(path, params, callback);
    }
}
