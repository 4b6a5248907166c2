/*
 * A second rewarded video placement that reuses the parent's ad type under its own id.
 */
package com.valrera.android.sdk.mediation.msdk;

import com.valrera.android.xsbusi.ServiceManager;

public class GMADRewardManager2 extends GMADRewardManager {
    public static final String PLACEMENT_ID = "102419662";

    public static GMADRewardManager2 getInstance() {
        return ServiceManager.getService(GMADRewardManager2.class);
    }

    @Override
    public String placementId() {
        return PLACEMENT_ID;
    }
}
