/*
 * Decides whether a video ad may play and forwards its events to the caller. showAd compares the
 * current time with the last play time stored in DataCenter against the config's adCd seconds,
 * unless the AdData ignores the cooldown. It then needs both a live main activity and an ad
 * service from AdVideoHelper. The play time is stored only when the ad reports onAdPlay, so an ad
 * that fails to start doesn't begin a cooldown.
 */
package com.valrera.android.xsbusi;

import android.app.Activity;

import com.valrera.android.sdk.bean.AdData;
import com.valrera.android.sdk.mediation.AdStatusInfo;
import com.valrera.android.sdk.mediation.AdVideoHelper;
import com.valrera.android.sdk.mediation.IAdVideoService;
import com.valrera.android.xsbusi.database.DataCenter;
import com.valrera.android.xsbusi.service.InitConfigService;
import com.valrera.android.xsbusi.service.TimeService;

/**
 * Plays video ads for the game, keeping the configured cooldown between two ads.
 */
public class XSAdSdk {
    private static final String KEY_LAST_AD_TIME = "LAST_AD_TIME";

    public interface VideoRewardCallback {
        void onAdPlay();

        void onAdOver();

        void onAdError();

        void onAdCD();
    }

    public static void showAd(AdData adData, VideoRewardCallback callback) {
        long now = ServiceManager.getService(TimeService.class).getCurrentTime();
        // Kept as a string; with nothing stored the last time is 0, so the first ad passes the
        // check.
        long last = Long.parseLong(DataCenter.getString(KEY_LAST_AD_TIME, "0"));
        // Example: with adCd 30 and the last play at 1,000,000 ms, a call at 1,020,000 ms gives
        // 20,000 < 30,000 and reports onAdCD.
        if (!adData.isCdIgnor() && now - last < ServiceManager.getService(InitConfigService.class).getConfig().adCd * 1000L) {
            callback.onAdCD();
            return;
        }
        Activity activity = AdVideoHelper.mainActivity == null ? null : AdVideoHelper.mainActivity.get();
        IAdVideoService service = AdVideoHelper.isAdEnable() ? AdVideoHelper.getInstance().getAdVideoService(adData) : null;
        if (service == null || activity == null) {
            callback.onAdError();
            return;
        }
        AdStatusInfo status = service.checkAdStatus();
        // The top cached ad's eCPM, read before showing; 0 when there is no status or ad info.
        double ecpm = status != null && status.getATTopAdInfo() != null ? status.getATTopAdInfo().getEcpm() : 0;
        service.showAd(activity, adData, new VideoRewardCallback() {
            @Override
            public void onAdPlay() {
                // now is the time captured before the ad was requested, not the moment playback
                // began.
                DataCenter.putString(KEY_LAST_AD_TIME, String.valueOf(now));
                AdVideoHelper.getInstance().onVideoPlay(ecpm);
                callback.onAdPlay();
            }

            @Override
            public void onAdOver() {
                callback.onAdOver();
            }

            @Override
            public void onAdError() {
                callback.onAdError();
            }

            @Override
            public void onAdCD() {
                callback.onAdCD();
            }
        });
    }

    public static void onGameStart() {
        XSSdk.onEvent("GAME_START");
    }
}
