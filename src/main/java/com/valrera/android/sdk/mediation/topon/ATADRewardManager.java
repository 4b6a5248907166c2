/*
 * TopOn rewarded video placement. It creates an ATRewardVideoAd for whatever placementId()
 * returns, so a subclass can reuse the same ad type under another id.
 */
package com.valrera.android.sdk.mediation.topon;

import android.content.Context;

import com.anythink.core.api.ATBaseAd;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.valrera.android.xsbusi.ServiceManager;

public class ATADRewardManager extends ATADManager {
    public static final String PLACEMENT_ID = "b1eudgud4fk0r1";

    /**
     * ServiceManager is keyed by class, so ATADRewardManager2 keeps its own instance and ad state.
     */
    public static ATADRewardManager getInstance() {
        return ServiceManager.getService(ATADRewardManager.class);
    }

    @Override
    public String placementId() {
        return PLACEMENT_ID;
    }

    @Override
    protected ATBaseAd create(Context context) {
        // Reads placementId() so ATADRewardManager2 loads under its own id.
        return new ATRewardVideoAd(context, placementId());
    }
}
