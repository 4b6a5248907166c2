/*
 * Wraps one MSDK ad object for BaseAdManager. newAd replaces the object, wires its listener and
 * starts the load. SDK events map onto loaded, loadFailed, shown and ended. readyInfo converts
 * MSDK's ecpm info into ATAdInfo, so BaseAdManager handles both backends the same way.
 */
package com.valrera.android.sdk.mediation.msdk;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.ad.GMAdListener;
import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import com.valrera.android.sdk.mediation.BaseAdManager;

/** An MSDK placement: its SDK ad wired to BaseAdManager; its info is reported in TopOn's shape. */
public abstract class GMADManager extends BaseAdManager {
    private GMBaseAd ad;

    protected abstract GMBaseAd create(Context context);

    @Override
    protected void newAd(Context context) {
        ad = create(context);
        // The listener is attached before load, so no load event can arrive unheard.
        ad.setAdListener(new GMAdListener() {
            @Override
            public void onAdLoaded() {
                loaded();
            }

            @Override
            public void onAdLoadFail(AdError error) {
                loadFailed();
            }

            @Override
            public void onAdShow() {
                shown();
            }

            @Override
            public void onAdShowFail(AdError error) {
                // A show failure ends the play with onAdError; a close ends it with onAdOver.
                ended(false);
            }

            @Override
            public void onRewardVerify() {
            }

            @Override
            public void onAdClosed() {
                ended(true);
            }
        });
        ad.load();
    }

    @Override
    protected ATAdInfo readyInfo() {
        // Null before the first load, and null while getShowEcpm has nothing to show.
        GMAdEcpmInfo info = ad == null ? null : ad.getShowEcpm();
        return info == null ? null : new ATAdInfo(info.ecpm, info.adSourceId, info.bidding, info.adn);
    }

    @Override
    protected void play(Activity activity) {
        // Reached only after readyInfo returned non-null, so ad is set.
        ad.show(activity);
    }
}
