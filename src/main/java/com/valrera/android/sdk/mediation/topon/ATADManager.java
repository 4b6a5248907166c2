/*
 * Wraps one TopOn ad object for BaseAdManager. newAd replaces the object, wires its listener and
 * starts the load. SDK events map onto loaded, loadFailed, shown and ended. readyInfo passes the
 * SDK's ATAdInfo through unchanged, and a two-argument loadRewardAd overload is added for callers
 * that never autoplay.
 */
package com.valrera.android.sdk.mediation.topon;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdListener;
import com.anythink.core.api.ATBaseAd;
import com.anythink.core.api.AdError;
import com.valrera.android.sdk.mediation.BaseAdManager;
import com.valrera.android.xsbusi.XSAdSdk;

/** A TopOn placement: its SDK ad wired to BaseAdManager. */
public abstract class ATADManager extends BaseAdManager {
    private ATBaseAd ad;

    protected abstract ATBaseAd create(Context context);

    public void loadRewardAd(Activity activity, XSAdSdk.VideoRewardCallback callback) {
        // Passes play as false; the inherited method loads only when no ad is ready and none is
        // loading.
        loadRewardAd(activity, callback, false);
    }

    @Override
    protected void newAd(Context context) {
        ad = create(context);
        // The listener is attached before load, so no load event can arrive unheard.
        ad.setAdListener(new ATAdListener() {
            @Override
            public void onAdLoaded() {
                loaded();
            }

            @Override
            public void onAdLoadFail(AdError error) {
                loadFailed();
            }

            @Override
            public void onAdShow(ATAdInfo info) {
                shown();
            }

            @Override
            public void onAdShowFail(AdError error) {
                // A show failure ends the play with onAdError; a close ends it with onAdOver.
                ended(false);
            }

            @Override
            public void onReward(ATAdInfo info) {
            }

            @Override
            public void onAdClose(ATAdInfo info) {
                ended(true);
            }
        });
        ad.load();
    }

    @Override
    protected ATAdInfo readyInfo() {
        // Null before the first load, and null while the SDK reports no ready ad.
        return ad == null ? null : ad.getAdInfo();
    }

    @Override
    protected void play(Activity activity) {
        // Reached only after readyInfo returned non-null, so ad is set.
        ad.show(activity);
    }
}
