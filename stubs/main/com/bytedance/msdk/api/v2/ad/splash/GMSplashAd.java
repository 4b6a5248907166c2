// Stand-in for GroMore's splash ad: skip reports onAdSkip, the timer onAdDismiss.
package com.bytedance.msdk.api.v2.ad.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.bytedance.sdk.openadsdk.stub.PangleAd;

public class GMSplashAd extends PangleAd {
    private GMSplashAdListener listener;
    private GMSplashAdLoadCallback callback;

    public GMSplashAd(Activity activity, String adUnitId) {
        super(adUnitId);
    }

    public void setAdSplashListener(GMSplashAdListener listener) {
        this.listener = listener;
    }

    /**
     * The slot is ignored, so only the SLOW setting decides a timeout, where GroMore times out
     * after the slot's setTimeOut value.
     */
    public void loadAd(GMAdSlotSplash slot, GMSplashAdLoadCallback callback) {
        this.callback = callback;
        load();
    }

    public void showAd(ViewGroup container) {
        if (isReady()) showSplash(container); else onShowFail();
    }

    @Override
    protected boolean sdkInited() {
        return GMMediationAdSdk.context != null;
    }

    @Override
    protected void onFill(boolean timeout) {
        if (timeout) {
            ecpm = null;
            callback.onAdLoadTimeout();
        } else {
            callback.onSplashAdLoadSuccess();
        }
    }

    @Override
    protected void onNoFill() {
        callback.onSplashAdLoadFail(new AdError("no fill"));
    }

    @Override
    protected void onShowFail() {
        listener.onAdShowFail(new AdError("not ready"));
    }

    @Override
    protected void onShow() {
        listener.onAdShow();
    }

    @Override
    protected void onClick() {
        listener.onAdClicked();
    }

    @Override
    protected void onSkip() {
        listener.onAdSkip();
    }

    @Override
    protected void onClose() {
        listener.onAdDismiss();
    }
}
