// Stand-in for GroMore's full-screen video ad, which also serves interstitial placements.
package com.bytedance.msdk.api.v2.ad.fullvideo;

import android.content.Context;

import com.bytedance.msdk.api.v2.ad.GMBaseAd;

public class GMFullVideoAd extends GMBaseAd {
    public GMFullVideoAd(Context context, String adUnitId) {
        super(adUnitId);
    }
}
