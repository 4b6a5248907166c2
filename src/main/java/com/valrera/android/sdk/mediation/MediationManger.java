/*
 * Chooses between two ad mediation SDKs, GMMediationAdSdk and ATSDK, and hands out the matching ad
 * manager singletons. The choice is read once from InitConfigService.getMediation and cached: 1
 * selects the GM managers and any other value the AT ones. initMediation starts both SDKs, and
 * showSplashAd loads and shows a splash ad through the chosen SDK while reporting to one
 * ATSplashAdListener. adPreLoad warms the reward, second reward, full-screen and optional
 * interstitial managers. The get*Instance methods are what AdVideoHelper bids between.
 */
package com.valrera.android.sdk.mediation;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMBaiduOption;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.valrera.android.sdk.mediation.msdk.GMADFullManager;
import com.valrera.android.sdk.mediation.msdk.GMADInterstitialManager;
import com.valrera.android.sdk.mediation.msdk.GMADRewardManager;
import com.valrera.android.sdk.mediation.msdk.GMADRewardManager2;
import com.valrera.android.sdk.mediation.topon.ATADFullManager;
import com.valrera.android.sdk.mediation.topon.ATADInterstitialManager;
import com.valrera.android.sdk.mediation.topon.ATADRewardManager;
import com.valrera.android.sdk.mediation.topon.ATADRewardManager2;
import com.valrera.android.sdk.utils.UnityNative;
import com.valrera.android.sdk.utils.UtilsHelper;
import com.valrera.android.xsbusi.ServiceManager;
import com.valrera.android.xsbusi.service.InitConfigService;

public class MediationManger {

    /**
     * Only MEDIATION_SUPPORT_MSDK is compared; any other config value, not just 0, takes the AT
     * branch.
     */
    private static final int MEDIATION_SUPPORT_TOPON = 0;
    private static final int MEDIATION_SUPPORT_MSDK = 1;

    /**
     * -1 means the value has not been read yet. After the first read the value is cached, so
     * config changes made later are not seen.
     */
    private static int mediationSupport = -1;

    public static int getMediationSupport() {
        if (mediationSupport == -1) {
            mediationSupport = ServiceManager.getService(InitConfigService.class).getMediation();
        }
        return mediationSupport;
    }


    /**
     * Both SDKs are initialised every time, whatever getMediationSupport returns. The GM SDK gets
     * the application context, and startUp is called after its init.
     */
    public static void initMediation(Context context) {

        GMMediationAdSdk.init(context.getApplicationContext(),
                new GMAdConfig.Builder()
                        .setAppId("YOUR_GM_APP_ID")
                        .setAppName(UtilsHelper.getAppName(context))
                        .setBaiduOption(new GMBaiduOption.Builder().setWxAppId("YOUR_WX_APP_ID").build())
                        .setHttps(true)
                        .build());

        GMMediationAdSdk.startUp();

        // TopOn
        ATSDK.init(context, "YOUR_TOPON_APP_ID", "YOUR_TOPON_APP_KEY");
    }


    /**
     * Both branches report to the same ATSplashAdListener, so callers handle one callback set;
     * callbacks from the GM branch carry null ad info.
     */
    public static void showSplashAd(final Activity activity, final ViewGroup container, final ATSplashAdListener listener) {

        if (getMediationSupport() == MEDIATION_SUPPORT_MSDK) {
            // Posting to the container delays the work until after pending layout. getWidth and
            // getHeight then give the measured size used for the image ad size, rather than 0.
            container.post(new Runnable() {
                @Override
                public void run() {
                    final GMSplashAd gmSplashAd = new GMSplashAd(activity, "102419655");

                    GMAdSlotSplash splashSlot = new GMAdSlotSplash.Builder()
                            .setImageAdSize(container.getWidth(), container.getHeight())
                            .setSplashPreLoad(true)
                            .setMuted(false)
                            .setTimeOut(5000)
                            .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                            .setSplashButtonType(1)
                            .setDownloadType(1)
                            .build();
                    // Skip and dismiss both map to onAdDismiss, and a show failure maps to
                    // onNoAdError like a load failure, so the caller cannot tell these apart.
                    gmSplashAd.setAdSplashListener(new GMSplashAdListener() {
                        @Override
                        public void onAdClicked() {
                            listener.onAdClick(null);
                        }

                        @Override
                        public void onAdShow() {
                            listener.onAdShow(null);
                            UnityNative.OnEvent("GMSPLASH_SHOW");
                        }

                        @Override
                        public void onAdShowFail(AdError adError) {
                            listener.onNoAdError(null);
                        }

                        @Override
                        public void onAdSkip() {
                            listener.onAdDismiss(null, null);
                        }

                        @Override
                        public void onAdDismiss() {
                            listener.onAdDismiss(null, null);
                        }
                    });
                    UnityNative.OnEvent("GMSPLASH_LOAD_START");
                    // On success the caller is told the ad loaded, not timed out, before showAd
                    // draws it into the container. Failure and timeout are forwarded without
                    // showing.
                    gmSplashAd.loadAd(splashSlot, new GMSplashAdLoadCallback() {
                        @Override
                        public void onSplashAdLoadFail(AdError adError) {
                            listener.onNoAdError(null);
                        }

                        @Override
                        public void onSplashAdLoadSuccess() {
                            listener.onAdLoaded(false);
                            gmSplashAd.showAd(container);
                            UnityNative.OnEvent("GMSPLASH_LOAD_OVER");
                        }

                        @Override
                        public void onAdLoadTimeout() {
                            listener.onAdLoadTimeout();
                        }
                    });
                }
            });


        } else {
            // The listener is passed into the ATSplashAd constructor, so it cannot refer to the
            // local ad variable. It reaches the ad through this holder, which is filled right
            // after construction.
            final ATSplashWrapper splashWrapper = new ATSplashWrapper();
            ATSplashAd atSplashAd = new ATSplashAd(activity, "b1eudgud4fk0kg", new ATSplashAdListener() {
                @Override
                public void onAdLoaded(boolean isTimeout) {

                    // A load reported with isTimeout true is neither passed on as loaded nor
                    // shown, but the load-over event is still logged.
                    if (!isTimeout) {
                        listener.onAdLoaded(isTimeout);
                        splashWrapper.splashAd.show(activity, container);
                    }
                    UnityNative.OnEvent("ATSPLASH_LOAD_OVER");
                }

                @Override
                public void onAdLoadTimeout() {
                    listener.onAdLoadTimeout();
                }

                @Override
                public void onNoAdError(com.anythink.core.api.AdError adError) {
                    listener.onNoAdError(adError);
                }

                @Override
                public void onAdShow(ATAdInfo atAdInfo) {
                    listener.onAdShow(atAdInfo);
                    UnityNative.OnEvent("ATSPLASH_SHOW");
                }

                @Override
                public void onAdClick(ATAdInfo atAdInfo) {
                    listener.onAdClick(atAdInfo);
                }

                @Override
                public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo atSplashAdExtraInfo) {
                    listener.onAdDismiss(atAdInfo, atSplashAdExtraInfo);
                }
            });
            splashWrapper.splashAd = atSplashAd;
            // An ad that is already ready is shown at once with no load; otherwise loadAd starts
            // and onAdLoaded shows it. The load-start event is logged in both cases, after this
            // call.
            if (atSplashAd.isAdReady()) {
                atSplashAd.show(activity, container);
            } else {
                atSplashAd.loadAd();
            }
            UnityNative.OnEvent("ATSPLASH_LOAD_START");
        }
    }

    /**
     * Starts loads on the two reward managers and the full-screen manager of the chosen SDK, and
     * on the interstitial manager only when getInsertion is true. GM managers get null arguments
     * and false, while AT managers get the activity and a null second argument.
     */
    public static void adPreLoad(Activity activity) {
        if (getMediationSupport() == MEDIATION_SUPPORT_MSDK) {
            GMADRewardManager.getInstance().loadRewardAd(null, null, false);
            GMADFullManager.getInstance().loadRewardAd(null, null, false);

            GMADRewardManager2.getInstance().loadRewardAd(null, null, false);
            if (ServiceManager.getService(InitConfigService.class).getInsertion() ) {
                GMADInterstitialManager.getInstance().loadRewardAd(null, null, false);
            }

        } else {
            ATADRewardManager.getInstance().loadRewardAd(activity, null);

            ATADFullManager.getInstance().loadRewardAd(activity, null);

            ATADRewardManager2.getInstance().loadRewardAd(activity, null);
            if (ServiceManager.getService(InitConfigService.class).getInsertion()) {
                ATADInterstitialManager.getInstance().loadRewardAd(activity, null);
            }
        }
    }


    /**
     * Each getter returns the singleton for the cached SDK choice, so reward1, reward2, full and
     * interstitial always come from the same SDK.
     */
    public static IAdVideoService getReward1Instance() {
        if (getMediationSupport() == MEDIATION_SUPPORT_MSDK) {
            return GMADRewardManager.getInstance();
        } else {
            return ATADRewardManager.getInstance();
        }
    }

    public static IAdVideoService getReward2Instance() {
        if (getMediationSupport() == MEDIATION_SUPPORT_MSDK) {
            return GMADRewardManager2.getInstance();
        } else {
            return ATADRewardManager2.getInstance();
        }
    }

    public static IAdInterService getInterInstance() {
        if (getMediationSupport() == MEDIATION_SUPPORT_MSDK) {
            return GMADInterstitialManager.getInstance();
        } else {
            return ATADInterstitialManager.getInstance();
        }
    }

    public static IAdVideoService getFullInstance() {
        if (getMediationSupport() == MEDIATION_SUPPORT_MSDK) {
            return GMADFullManager.getInstance();
        } else {
            return ATADFullManager.getInstance();
        }
    }


    /**
     * Mutable holder that lets the AT splash listener reach the ad created after it.
     */
    private static class ATSplashWrapper {
        public ATSplashAd splashAd;
    }

}
