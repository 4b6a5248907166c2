/*
 * The same ATInterstitial type as its parent, under its own placement id, and typed as an
 * interstitial service.
 */
package com.valrera.android.sdk.mediation.topon;

import com.valrera.android.sdk.mediation.IAdInterService;
import com.valrera.android.xsbusi.ServiceManager;

public class ATADInterstitialManager extends ATADFullManager implements IAdInterService {
    /**
     * This constant hides the parent's. The placementId override, read by create, is what actually
     * switches the id.
     */
    public static final String PLACEMENT_ID = "b1eudgud4fk0i1";

    public static ATADInterstitialManager getInstance() {
        return ServiceManager.getService(ATADInterstitialManager.class);
    }

    @Override
    public String placementId() {
        return PLACEMENT_ID;
    }
}
