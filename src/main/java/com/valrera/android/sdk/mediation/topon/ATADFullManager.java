/*
 * TopOn full-screen placement. It creates an ATInterstitial for whatever placementId() returns, so
 * a subclass can reuse the same ad type under another id.
 */
package com.valrera.android.sdk.mediation.topon;

import android.content.Context;

import com.anythink.core.api.ATBaseAd;
import com.anythink.interstitial.api.ATInterstitial;
import com.valrera.android.xsbusi.ServiceManager;

public class ATADFullManager extends ATADManager {
    public static final String PLACEMENT_ID = "b1eudgud4fk0f1";

    /**
     * ServiceManager is keyed by class, so each subclass has its own instance and its own ad
     * state.
     */
    public static ATADFullManager getInstance() {
        return ServiceManager.getService(ATADFullManager.class);
    }

    @Override
    public String placementId() {
        return PLACEMENT_ID;
    }

    @Override
    protected ATBaseAd create(Context context) {
        // Uses placementId() rather than PLACEMENT_ID, so overrides in subclasses load their own
        // id.
        return new ATInterstitial(context, placementId());
    }
}
