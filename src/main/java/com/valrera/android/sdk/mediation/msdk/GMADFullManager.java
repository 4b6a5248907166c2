/*
 * MSDK full-screen video placement. It creates a GMFullVideoAd for whatever placementId() returns,
 * so a subclass can reuse the same ad type under another id.
 */
package com.valrera.android.sdk.mediation.msdk;

import android.content.Context;

import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd;
import com.valrera.android.xsbusi.ServiceManager;

public class GMADFullManager extends GMADManager {
    public static final String PLACEMENT_ID = "102419663";

    /**
     * ServiceManager is keyed by class, so each subclass has its own instance and its own ad
     * state.
     */
    public static GMADFullManager getInstance() {
        return ServiceManager.getService(GMADFullManager.class);
    }

    @Override
    public String placementId() {
        return PLACEMENT_ID;
    }

    @Override
    protected GMBaseAd create(Context context) {
        // Uses placementId() rather than PLACEMENT_ID, so overrides in subclasses load their own
        // id.
        return new GMFullVideoAd(context, placementId());
    }
}
