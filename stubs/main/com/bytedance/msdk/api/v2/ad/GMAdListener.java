// Stand-in for GroMore's full-screen ad listener (reward video and full video).
package com.bytedance.msdk.api.v2.ad;

import com.bytedance.msdk.api.AdError;

public interface GMAdListener {
    void onAdLoaded();

    void onAdLoadFail(AdError error);

    void onAdShow();

    void onAdShowFail(AdError error);

    void onRewardVerify();

    void onAdClosed();
}
