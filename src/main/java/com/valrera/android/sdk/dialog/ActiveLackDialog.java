/*
 * Shows a dialog when a withdraw is refused for low activity. The activity value passed to
 * setActive is displayed, together with a requirement line whose number is highlighted. A video
 * button plays a rewarded ad. One second after play starts, if an ad SDK screen is on top, syncDG
 * posts device and ad data and stores the returned values in RedPacketServiceV2. When the ad ends,
 * getActiveValue fetches the new activity number and, while the dialog is still showing, writes it
 * into the text view on the UI thread.
 */
package com.valrera.android.sdk.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.valrera.android.sdk.R;
import com.valrera.android.sdk.ValreRaApplication;
import com.valrera.android.sdk.bean.AdData;
import com.valrera.android.sdk.utils.SafeToast;
import com.valrera.android.sdk.utils.ScaleClicker;
import com.valrera.android.sdk.utils.UnityNative;
import com.valrera.android.xsbusi.ServiceManager;
import com.valrera.android.xsbusi.XSAdSdk;
import com.valrera.android.xsbusi.XSSdk;
import com.valrera.android.xsbusi.module.SyncDGBean;
import com.valrera.android.xsbusi.module.WithdrawActive;
import com.valrera.android.xsbusi.network.HttpRequestHelper;
import com.valrera.android.xsbusi.service.RedPacketServiceV2;

import org.json.JSONException;
import org.json.JSONObject;

public class ActiveLackDialog extends BaseDialog {

    /**
     * Kept as an Activity so that HTTP callbacks can post their view updates with runOnUiThread.
     */
    private final Activity activity;
    private TextView tvActive;
    /**
     * Server-supplied activity value. A null or empty value is shown as "99".
     */
    private String active;

    public ActiveLackDialog(Activity context) {
        super(context);
        this.activity = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_active_lack;
    }

    /**
     * 在 initWidget 之前调用
     */
    public ActiveLackDialog setActive(String active) {
        this.active = active;
        return this;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        ScaleClicker.setView(findViewById(R.id.iv_close), v -> dismiss());
        tvActive = findViewById(R.id.tv_active);
        tvActive.setText(!TextUtils.isEmpty(active) ? active : "99");
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("活跃度满100才能提现哦");
        // Characters 0 to 3 are the four leading characters, so the span [4,7) colors exactly
        // "100".
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), 4, 7, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ((TextView) findViewById(R.id.tv_active_conditions)).setText(spannableStringBuilder);
        ScaleClicker.setView(findViewById(R.id.iv_video), v -> videoGetActive());
    }

    private void videoGetActive() {
        AdData adData = new AdData();
        adData.setId("active_up");
        adData.setSource("active_up");
        adData.setType("reward_video");
        adData.setCdIgnor(true);

        XSAdSdk.showAd(adData, new XSAdSdk.VideoRewardCallback() {

            @Override
            public void onAdPlay() {
                // Checks the top activity one second after play starts. syncDG runs only if its
                // name contains one of the four ad SDK package prefixes, so a play callback with
                // no ad screen on top sends nothing.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    String topActivity = ValreRaApplication.mXsBusiApp.getTopActivity();
                    if (!TextUtils.isEmpty(topActivity) &&
                            (topActivity.contains("com.bytedance.sdk.openadsdk")
                                    || topActivity.contains("com.kwad.sdk.api")
                                    || topActivity.contains("com.qq.e.ads")
                                    || topActivity.contains("com.baidu.mobads.sdk")
                            )) {
                        // 打开广告页面
                        syncDG(adData);
                    }
                },1000);
            }

            @Override
            public void onAdOver() {
                // Activity is refreshed only when the ad reports it is over. Errors and cooldown
                // do nothing.
                getActiveValue();
            }

            @Override
            public void onAdError() {

            }

            @Override
            public void onAdCD() {

            }
        });
    }

    /**
     * Posts the device fields and the ad source id. The bidding field is added only when it is
     * non-empty.
     */
    private void syncDG(AdData data) {
        JSONObject params = new JSONObject();
        try {
            params.put("phoneId", UnityNative.getPhoneID());
            params.put("mobileInfo", UnityNative.GetDeviceInfo());
            params.put("flag", UnityNative.GetRandomId());
            params.put("ab", UnityNative.GetUAParam());
            params.put("adId", data.getAdSourceId());
            if (!TextUtils.isEmpty(data.getBidding())){//出价信息
                params.put("bi", data.getBidding());
            }

            HttpRequestHelper.post("dg/ga/va",
                    params.toString(),
                    new HttpRequestHelper.RequestCallback() {
                        @Override
                        public void onRequestOk(String result) {
                            if (!TextUtils.isEmpty(result)) {
                                SyncDGBean syncDGBean = JSON.parseObject(result, SyncDGBean.class);
                                // Only code "0" with non-null data is applied. The luck value is
                                // set only when gameVa is non-empty. Anti mode is always set, to
                                // an empty string when sreenTime is missing, so a missing value
                                // clears it.
                                if (syncDGBean != null && syncDGBean.code.equals("0")
                                        && syncDGBean.data != null) {
                                    if (!TextUtils.isEmpty(syncDGBean.data.gameVa)) {
                                        ServiceManager.getService(RedPacketServiceV2.class).setLuckValue(syncDGBean.data.gameVa, true);
                                    }
                                    ServiceManager.getService(RedPacketServiceV2.class).setAntiMode(!TextUtils.isEmpty(syncDGBean.data.sreenTime) ? syncDGBean.data.sreenTime : "");
                                }
                            }
                        }
                        @Override
                        public void onRequestError() {

                        }
                    });
        } catch (Exception ignored) {
        }
    }

    private void getActiveValue() {
        JSONObject params = new JSONObject();
        try {
            params.put("phoneId", UnityNative.getPhoneID());
            params.put("mobileInfo", UnityNative.GetDeviceInfo());
            params.put("flag", UnityNative.GetRandomId());
            params.put("ab", UnityNative.GetUAParam());
            HttpRequestHelper.post("dg/cy/active/num", params.toString(), new HttpRequestHelper.RequestCallback() {
                @Override
                public void onRequestOk(String result) {
                    // The event is logged on every successful response, even after the dialog has
                    // closed.
                    XSSdk.onEvent("active_up");
                    // Parsing and the text update both happen on the UI thread. A null result or
                    // empty data shows "99".
                    if (isShowing()) {
                        activity.runOnUiThread(() -> {
                            WithdrawActive withdrawActive = new Gson().fromJson(result, WithdrawActive.class);
                            tvActive.setText(withdrawActive != null && !TextUtils.isEmpty(withdrawActive.data) ? withdrawActive.data : "99");
                        });
                    }
                }

                @Override
                public void onRequestError() {
                    // The retry toast appears only while the dialog is still showing.
                    if (isShowing()) {
                        activity.runOnUiThread(() -> SafeToast.show(activity, "请重试", Toast.LENGTH_SHORT));
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
