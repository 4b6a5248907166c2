// Stand-in for GroMore's reward video ad.
package com.bytedance.msdk.api.v2.ad.reward;

import android.content.Context;

import com.bytedance.msdk.api.v2.ad.GMBaseAd;

public class GMRewardAd extends GMBaseAd {
    public GMRewardAd(Context context, String adUnitId) {
        super(adUnitId);
    }
}
