// Stand-in for TopOn's reward video ad.
package com.anythink.rewardvideo.api;

import android.content.Context;

import com.anythink.core.api.ATBaseAd;

public class ATRewardVideoAd extends ATBaseAd {
    public ATRewardVideoAd(Context context, String placementId) {
        super(placementId);
    }
}
