// Stand-in for TopOn's full-screen ad listener (reward video and interstitial).
package com.anythink.core.api;

public interface ATAdListener {
    void onAdLoaded();

    void onAdLoadFail(AdError error);

    void onAdShow(ATAdInfo info);

    void onAdShowFail(AdError error);

    void onReward(ATAdInfo info);

    void onAdClose(ATAdInfo info);
}
