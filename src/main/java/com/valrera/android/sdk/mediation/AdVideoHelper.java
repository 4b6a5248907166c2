/*
 * Chooses which video ad service plays for a request and keeps persistent eCPM statistics for
 * played videos. onGameStart must run first: it stores the activity that getAdVideoService needs
 * and starts preloading. For reward requests with bidding on, getAdVideoService compares the ready
 * eCPMs of two reward services and one full-screen service from MediationManger. It also caps how
 * many times in a row one ad network's full-screen ad can win, using CSJFullCount. onVideoPlay
 * feeds every played price into a lifetime running average, count and sum, and into a daily
 * average that checkDailyData wipes once the stored date no longer matches today.
 */
package com.valrera.android.sdk.mediation;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.valrera.android.sdk.bean.AdData;
import com.valrera.android.sdk.manager.TrackingIOHelper;
import com.valrera.android.sdk.utils.ChannelTools;
import com.valrera.android.xsbusi.ServiceManager;
import com.valrera.android.xsbusi.XSAdSdk;
import com.valrera.android.xsbusi.XSBusiSdk;
import com.valrera.android.xsbusi.database.DataCenter;
import com.valrera.android.xsbusi.service.InitConfigService;
import com.valrera.android.xsbusi.service.TimeService;
import com.valrera.android.xsbusi.utils.Utils;
import com.valrera.android.xsbusi.utils.XSSDKDebug;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AdVideoHelper {

    /**
     * Held weakly so the helper does not keep a finished activity alive. It is null until
     * onGameStart, and getAdVideoService returns null while it is null or cleared.
     */
    public static WeakReference<Activity> mainActivity;

    /**
     * Only REWARD_VIDEO is compared in this class; every other type falls through to the
     * full-screen service in getAdVideoService.
     */
    public static final String REWARD_VIDEO = "reward_video";
    public static final String FULL_VIDEO = "full_video";
    public static final String FAKE_FULL = "fakefull";
    public static final String DP_AD = "dp_video";
    public static final String BANNER_AD = "banner";
    public static final String NATIVE_AD = "native";
    public static final String INTERSTITIAL = "interstitial";



    // 观看记录
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd");

    /**
     * Persistent lifetime keys: the count and running average of positive prices, and the ARPU
     * key, which holds their running sum.
     */
    private static final String KEY_ECPM_COUNT = "ECPM_COUNT";
    private static final String KEY_ECPM_AVG = "ECPM_AVG";
    private static final String KEY_ECPM_ARPU = "ECPM_ARPU";

    /**
     * Daily keys; the date is stored as a yy-MM-dd string of TimeService time and decides when the
     * daily count and average are stale.
     */
    private static final String KEY_DAILY_DATE = "ECPM_DAILY_DATE";
    private static final String KEY_DAILY_ECPM_COUNT = "ECPM_DAILY_COUNT";
    private static final String KEY_DAILY_ECPM_AVG = "ECPM_DAILY_AVG";

    // CSJ Full
    public int CSJFullCount;

    /**
     * Created lazily; synchronized so concurrent first callers share one instance.
     */
    public static synchronized AdVideoHelper getInstance() {
        if (adVideoHelper == null) {
            adVideoHelper = new AdVideoHelper();
        }
        return adVideoHelper;
    }

    private static AdVideoHelper adVideoHelper;

    /**
     * 启动的时候
     *
     * @param activity
     */
    public void onGameStart(Activity activity) {
        mainActivity = new WeakReference<>(activity);

        // Preloading waits on the business switch, but XSAdSdk.onGameStart is called either way.
        if ( XSBusiSdk.isBusiOpen()) {
            MediationManger.adPreLoad(activity);
        }
        XSAdSdk.onGameStart();
    }


    /**
     * Only one channel is gated and every other channel returns true. On that channel the config
     * decides which attribution check must pass, and a missing attribution disables ads.
     */
    public static boolean isAdEnable() {
        String channel = ChannelTools.getChannel();

        if ("MARKET-OPPO-01".equals(channel)) {

            //判断是否屏蔽判断Attr的逻辑
            InitConfigService initConfigService =  ServiceManager.getService(InitConfigService.class);
            if (initConfigService.needCheckTKIOAttr()) {
                if (!TrackingIOHelper.hasTKIOAttr()) {
                    return false;
                }
            } else {
                if (!TrackingIOHelper.hasMarketAttr()) {
                    // 如果oppo渠道tkio.attr.channel.id 为oppomarket 不弹广告
                    return false;
                }
            }
        }
        return true;
    }

    public IAdVideoService getAdVideoService(AdData adData) {
        WeakReference<Activity> activityRef = mainActivity;
        if (activityRef == null || activityRef.get() == null) {
            return null;
        }
        try {
            if (REWARD_VIDEO.equals(adData.getType())) {

                // With bidding off, reward requests always go to the first reward service without
                // checking whether it is ready.
                if (!ServiceManager.getService(InitConfigService.class).isBiddingOpen()) {
                    return MediationManger.getReward1Instance();
                }
                IAdVideoService reward1 = MediationManger.getReward1Instance();
                IAdVideoService reward2 = MediationManger.getReward2Instance();
                IAdVideoService full = MediationManger.getFullInstance();

                // Each value is 0 unless the service is ready with top ad info. These calls also
                // start preloads on idle services, so all three run even when one clearly wins.
                double reward1Ecpm = getEcpmAndCheckService(reward1);
                double reward2Ecpm = getEcpmAndCheckService(reward2);
                double fullEcpm = getEcpmAndCheckService(full);

                // 检测一下CSJ Full的显示次数规则，看看要不要继续参竞
                if (isCSJADN(full) && CSJFullCount >= ServiceManager.getService(InitConfigService.class).getCSJFullLimit()) {
                    fullEcpm = 0 ;
                }
                // The count is reset on every bidding request and set to the old value plus one
                // only when full wins with that network. It therefore counts consecutive wins, not
                // a total.
                int previousCSJFullCount = CSJFullCount;
                CSJFullCount = 0;


                // With no ready reward ad, reward1 is returned even if full has an eCPM. Ties
                // prefer reward1, then reward2; for example, eCPMs of 5, 8 and 6 pick reward2.
                if (reward1Ecpm == 0 && reward2Ecpm == 0) {
                    // 无参照物，先播第一个试一下
                    return reward1;
                } else if (reward1Ecpm >= reward2Ecpm && reward1Ecpm >= fullEcpm) {
                    // 播放reward1
                    return reward1;
                } else if (reward2Ecpm >= reward1Ecpm && reward2Ecpm >= fullEcpm) {
                    // 播放reward2
                    reward1.clearPlay();
                    return reward2;
                } else {
                    // 播放full
                    reward1.clearPlay();

                    if (isCSJADN(full))
                        CSJFullCount = previousCSJFullCount + 1;

                    return full;
                }
            }
            // Every non-reward type gets the full-screen service, without any readiness check.
            return MediationManger.getFullInstance();
        } catch (Exception e) {
            // Any exception, such as from a null adData, is logged with adData serialized as JSON
            // and yields null.
            XSSDKDebug.onError("ERROR_GETADSERVICE:" + JSON.toJSONString(adData));
            return null;
        }
    }

    /**
     * True only when the full-screen limit is positive and the service reports its network tag as
     * "pangle". A null status or an empty tag counts as false.
     */
    private static boolean isCSJADN(IAdVideoService service) {
        if (ServiceManager.getService(InitConfigService.class).getCSJFullLimit() > 0) {
            AdStatusInfo status = service.checkAdStatus();
            if (status == null || TextUtils.isEmpty(status.adn)) {
                return false;
            } else {
                return "pangle".equals(status.adn);
            }
        }
        return false;
    }


    /**
     * Returns the top ad's eCPM when the service is ready. Otherwise it returns 0 and, if the
     * service is neither ready nor loading, starts a preload so a later request can bid. A null
     * status returns 0 without a preload.
     */
    private double getEcpmAndCheckService(IAdVideoService service) {
        AdStatusInfo status = service.checkAdStatus();
        if (status != null && status.isReady() && status.getATTopAdInfo() != null) {
            return status.getATTopAdInfo().getEcpm();
        } else {
            if (status != null && (!status.isReady() && !status.isLoading())) {
                service.preLoad();
            }
        }
        return 0f;
    }


    public void onVideoPlay(String ecpm) {
        // The string is read as a float and divided by 100, so "250" records 2.5.
        float ecpmValue = Utils.getFloatValue(ecpm) / 100.0f;
        onVideoPlay(ecpmValue);
    }

    /**
     * Synchronized so two plays cannot interleave the read-modify-write of the stored counts and
     * averages.
     */
    public synchronized void onVideoPlay(double price) {
        addNewECPM((float) price);
        addDailyECPM((float) price);
    }


    /**
     * Prices of 0 or less are ignored. Running mean example: count 2, average 3.0 and a new price
     * of 6.0 give (3.0*2+6.0)/3 = 4.0.
     */
    private void addNewECPM(float ecpm) {
        int oldCount = DataCenter.getInt(KEY_ECPM_COUNT, 0);
        float oldAvg = DataCenter.getFloat(KEY_ECPM_AVG, 0f);
        float oldARPU = DataCenter.getFloat(KEY_ECPM_ARPU, 0f);
        if (ecpm > 0) {
            int newCount = oldCount + 1;
            float newAvg = (oldAvg * oldCount + ecpm) / newCount;
            DataCenter.putInt(KEY_ECPM_COUNT, newCount);
            DataCenter.putFloat(KEY_ECPM_AVG, newAvg);
            DataCenter.putFloat(KEY_ECPM_ARPU, oldARPU + ecpm);
        }
    }

    private void addDailyECPM(float ecpm) {
        // Runs first so an earlier day's totals are cleared before adding. The date is written
        // only when a positive price is recorded.
        checkDailyData();
        int oldCount = DataCenter.getInt(KEY_DAILY_ECPM_COUNT, 0);
        float oldAvg = DataCenter.getFloat(KEY_DAILY_ECPM_AVG, 0f);
        if (ecpm > 0) {
            int newCount = oldCount + 1;
            float newAvg = (oldAvg * oldCount + ecpm) / newCount;
            DataCenter.putInt(KEY_DAILY_ECPM_COUNT, newCount);
            DataCenter.putFloat(KEY_DAILY_ECPM_AVG, newAvg);
            DataCenter.putString(KEY_DAILY_DATE, sdf.format(new Date(ServiceManager.getService(TimeService.class).getCurrentTime())));
        }
    }

    /**
     * Formats today as yy-MM-dd and removes the daily count and average when it differs from the
     * stored date, including when no date was ever stored. The date itself is left for
     * addDailyECPM to update.
     */
    private synchronized void checkDailyData() {
        String nowDate = sdf.format(new Date(ServiceManager.getService(TimeService.class).getCurrentTime()));
        String oldDate = DataCenter.getString(KEY_DAILY_DATE, null);
        if (!nowDate.equals(oldDate)) {
            DataCenter.remove(KEY_DAILY_ECPM_COUNT);
            DataCenter.remove(KEY_DAILY_ECPM_AVG);
        }
    }


    public int getDailyECPMCount() {
        // Checked before reading so totals from an earlier day read as 0.
        checkDailyData();
        return DataCenter.getInt(KEY_DAILY_ECPM_COUNT, 0);
    }

    public float getDailyECPMAVG() {
        checkDailyData();
        return DataCenter.getFloat(KEY_DAILY_ECPM_AVG, 0);
    }

    /**
     * Also removes the date, so the next check treats any daily data as stale.
     */
    public void clearDailyVideo() {
        DataCenter.remove(KEY_DAILY_DATE);
        DataCenter.remove(KEY_DAILY_ECPM_COUNT);
        DataCenter.remove(KEY_DAILY_ECPM_AVG);
    }

    /**
     * Lifetime values are never reset in this class.
     */
    public int getVideoCount() {
        return DataCenter.getInt(KEY_ECPM_COUNT, 0);
    }

    public float getVideoECPMAVG() {
        return DataCenter.getFloat(KEY_ECPM_AVG, 0);
    }
}
