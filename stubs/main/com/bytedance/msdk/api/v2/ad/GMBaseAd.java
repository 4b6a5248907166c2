// Stand-in for GroMore's full-screen ad types: filled by the Pangle stand-in, events to a GMAdListener.
package com.bytedance.msdk.api.v2.ad;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.sdk.openadsdk.stub.PangleAd;

public abstract class GMBaseAd extends PangleAd {
    private GMAdListener listener;

    protected GMBaseAd(String adUnitId) {
        super(adUnitId);
    }

    public void setAdListener(GMAdListener listener) {
        this.listener = listener;
    }

    /** The ready ad's info, null when none is ready. */
    public GMAdEcpmInfo getShowEcpm() {
        // Network pangle and bidding true are fixed in this stub, where GroMore gives those of the
        // ad that filled.
        return isReady() ? new GMAdEcpmInfo(price(), "pangle", sourceId(), true) : null;
    }

    @Override
    protected boolean sdkInited() {
        return GMMediationAdSdk.context != null;
    }

    @Override
    protected void onFill(boolean timeout) {
        listener.onAdLoaded();
    }

    @Override
    protected void onNoFill() {
        listener.onAdLoadFail(new AdError("no fill"));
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
    protected void onReward() {
        listener.onRewardVerify();
    }

    @Override
    protected void onClose() {
        listener.onAdClosed();
    }
}
