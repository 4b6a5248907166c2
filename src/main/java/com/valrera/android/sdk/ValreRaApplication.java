package com.valrera.android.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.valrera.android.sdk.mediation.MediationManger;
import com.valrera.android.sdk.utils.ChannelTools;
import com.valrera.android.sdk.utils.UnityNative;
import com.valrera.android.xsbusi.XSBusi;

/**
 * The app's Application: sets up the business core and tracks the resumed activity.
 */
public class ValreRaApplication extends Application implements Application.ActivityLifecycleCallbacks {
    public static ValreRaApplication mXsBusiApp;
    private String topActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        mXsBusiApp = this;
        XSBusi.context = this;
        registerActivityLifecycleCallbacks(this);
        if (!"MARKET-OPPO-01".equals(ChannelTools.getChannel()) || !TextUtils.isEmpty(UnityNative.getTdid())) {
            MediationManger.initMediation(this);
        }
    }

    /** On channel MARKET-OPPO-01 the ad SDKs start after the first login, through this; later starts set them up in onCreate. */
    public void initOPPO() {
        MediationManger.initMediation(this);
    }

    /** Class name of the resumed activity, or null. */
    public String getTopActivity() {
        return topActivity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        topActivity = activity.getClass().getName();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity.getClass().getName().equals(topActivity)) {
            topActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
