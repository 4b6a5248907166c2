/*
 * The same full-video ad type as its parent, under its own placement id, and typed as an
 * interstitial service.
 */
package com.valrera.android.sdk.mediation.msdk;

import com.valrera.android.sdk.mediation.IAdInterService;
import com.valrera.android.xsbusi.ServiceManager;

public class GMADInterstitialManager extends GMADFullManager implements IAdInterService {
    /**
     * This constant hides the parent's. The placementId override, read by create, is what actually
     * switches the id.
     */
    public static final String PLACEMENT_ID = "102419664";

    public static GMADInterstitialManager getInstance() {
        return ServiceManager.getService(GMADInterstitialManager.class);
    }

    @Override
    public String placementId() {
        return PLACEMENT_ID;
    }
}
