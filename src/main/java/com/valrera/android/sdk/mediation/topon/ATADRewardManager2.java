/*
 * A second TopOn rewarded placement that reuses the parent's ad type under its own id.
 */
package com.valrera.android.sdk.mediation.topon;

import com.valrera.android.xsbusi.ServiceManager;

public class ATADRewardManager2 extends ATADRewardManager {
    public static final String PLACEMENT_ID = "b1eudgud4fk0r2";

    public static ATADRewardManager2 getInstance() {
        return ServiceManager.getService(ATADRewardManager2.class);
    }

    @Override
    public String placementId() {
        return PLACEMENT_ID;
    }
}
