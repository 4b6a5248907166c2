// Stand-in for TopOn's interstitial ad, which also serves full-screen video placements.
package com.anythink.interstitial.api;

import android.content.Context;

import com.anythink.core.api.ATBaseAd;

public class ATInterstitial extends ATBaseAd {
    public ATInterstitial(Context context, String placementId) {
        super(placementId);
    }
}
