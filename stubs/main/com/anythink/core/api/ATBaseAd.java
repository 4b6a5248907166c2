// Stand-in for TopOn's full-screen ad types: filled by the Pangle stand-in, events to an ATAdListener.
package com.anythink.core.api;

import com.bytedance.sdk.openadsdk.stub.PangleAd;

public abstract class ATBaseAd extends PangleAd {
    private ATAdListener listener;

    protected ATBaseAd(String placementId) {
        super(placementId);
    }

    public void setAdListener(ATAdListener listener) {
        this.listener = listener;
    }

    /** The ready ad's info, null when none is ready. */
    public ATAdInfo getAdInfo() {
        return isReady() ? info() : null;
    }

    protected ATAdInfo info() {
        // Bidding true and network pangle are fixed in this stub, where TopOn reports those of the
        // source that filled.
        return new ATAdInfo(price(), sourceId(), true, "pangle");
    }

    @Override
    protected boolean sdkInited() {
        return ATSDK.context != null;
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
        listener.onAdShow(info());
    }

    @Override
    protected void onReward() {
        listener.onReward(info());
    }

    @Override
    protected void onClose() {
        listener.onAdClose(info());
    }
}
