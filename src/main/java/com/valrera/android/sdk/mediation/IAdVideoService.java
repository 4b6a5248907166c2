package com.valrera.android.sdk.mediation;

import android.app.Activity;

import com.valrera.android.sdk.bean.AdData;
import com.valrera.android.xsbusi.XSAdSdk;

/**
 * A video ad placement of one mediation backend.
 */
public interface IAdVideoService {
    /** Null when the placement has nothing to report. */
    AdStatusInfo checkAdStatus();

    void preLoad();

    /** Drops the ad this placement was going to play, so the next show loads anew. */
    void clearPlay();

    /** Plays the loaded ad: onAdPlay when it shows, onAdOver when it closes, onAdError when it can't. */
    void showAd(Activity activity, AdData adData, XSAdSdk.VideoRewardCallback callback);
}
