package com.valrera.android.sdk.mediation;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.valrera.android.sdk.bean.AdData;
import com.valrera.android.xsbusi.XSAdSdk;
import com.valrera.android.xsbusi.XSBusi;

/** What the TopOn and MSDK placement managers share: load, status, play, preload the next. Singletons live in ServiceManager. */
public abstract class BaseAdManager implements IAdVideoService {
    private boolean requested, loading;
    private XSAdSdk.VideoRewardCallback playing;

    public abstract String placementId();

    /** Makes a fresh SDK ad of the placement and starts its load. */
    protected abstract void newAd(Context context);

    /** The ready ad's info, null when none is ready. */
    protected abstract ATAdInfo readyInfo();

    protected abstract void play(Activity activity);

    /** Loads unless an ad is ready or loading; MediationManger's preload gives no activity or callback. */
    public void loadRewardAd(Activity activity, XSAdSdk.VideoRewardCallback callback, boolean play) {
        if (readyInfo() == null && !loading) load();
    }

    private void load() {
        requested = loading = true;
        newAd(XSBusi.context);
    }

    @Override
    public AdStatusInfo checkAdStatus() {
        return requested ? new AdStatusInfo(readyInfo(), loading) : null;
    }

    @Override
    public void preLoad() {
        loadRewardAd(null, null, false);
    }

    @Override
    public void clearPlay() {
        load();
    }

    @Override
    public void showAd(Activity activity, AdData adData, XSAdSdk.VideoRewardCallback callback) {
        ATAdInfo info = readyInfo();
        if (info == null) {
            callback.onAdError();
            preLoad();
            return;
        }
        adData.setAdSourceId(info.adsourceId);
        adData.setBidding(info.bidding ? "1" : "0");
        playing = callback;
        play(activity);
    }

    // SDK events, called by the subclasses' listeners
    protected void loaded() {
        loading = false;
    }

    protected void loadFailed() {
        loading = false;
    }

    protected void shown() {
        if (playing != null) playing.onAdPlay();
    }

    protected void ended(boolean closed) {
        XSAdSdk.VideoRewardCallback c = playing;
        playing = null;
        preLoad();
        if (c != null && closed) c.onAdOver();
        else if (c != null) c.onAdError();
    }
}
