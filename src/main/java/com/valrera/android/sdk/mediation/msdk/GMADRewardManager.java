/*
 * MSDK rewarded video placement. It creates a GMRewardAd for whatever placementId() returns, so a
 * subclass can reuse the same ad type under another id.
 */
package com.valrera.android.sdk.mediation.msdk;

import android.content.Context;

import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.valrera.android.xsbusi.ServiceManager;

public class GMADRewardManager extends GMADManager {
    public static final String PLACEMENT_ID = "102419661";

    /**
     * ServiceManager is keyed by class, so GMADRewardManager2 keeps its own instance and ad state.
     */
    public static GMADRewardManager getInstance() {
        return ServiceManager.getService(GMADRewardManager.class);
    }

    @Override
    public String placementId() {
        return PLACEMENT_ID;
    }

    @Override
    protected GMBaseAd create(Context context) {
        // Reads placementId() so GMADRewardManager2 loads under its own id.
        return new GMRewardAd(context, placementId());
    }
}
