// Stand-in for TopOn's splash ad: a fill, even a late one, stays cached for its placement until shown; skip or the timer dismiss it.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.anythink.core.api.ATBaseAd;
import com.anythink.core.api.AdError;

import java.util.HashMap;
import java.util.Map;

public class ATSplashAd extends ATBaseAd {
    private static final Map<String, Double> cached = new HashMap<>();
    private final ATSplashAdListener listener;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
        super(placementId);
        this.listener = listener;
    }

    public boolean isAdReady() {
        return cached.containsKey(placementId);
    }

    public void loadAd() {
        load();
    }

    public void show(Activity activity, ViewGroup container) {
        // With nothing cached this still adds the splash and reports a show at eCPM 0, where TopOn
        // shows nothing when no ad is ready.
        ecpm = cached.remove(placementId);
        showSplash(container);
    }

    @Override
    protected void onFill(boolean timeout) {
        cached.put(placementId, ecpm);
        if (timeout) listener.onAdLoadTimeout();
        listener.onAdLoaded(timeout);
    }

    @Override
    protected void onNoFill() {
        listener.onNoAdError(new AdError("no fill"));
    }

    @Override
    protected void onShow() {
        listener.onAdShow(info());
    }

    @Override
    protected void onClick() {
        listener.onAdClick(info());
    }

    @Override
    protected void onSkip() {
        onClose();
    }

    @Override
    protected void onClose() {
        listener.onAdDismiss(info(), new ATSplashAdExtraInfo());
    }
}
