/*
 * Shows a centered, long-duration custom toast on the UI thread of the activity held by
 * AdVideoHelper, telling how many more clears remain before cash can be claimed.
 */
package com.valrera.android.xsbusi.view;

import android.app.Activity;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valrera.android.sdk.R;
import com.valrera.android.sdk.mediation.AdVideoHelper;
import com.valrera.android.sdk.utils.SafeToast;
import com.valrera.android.xsbusi.XSBusi;
import com.valrera.android.xsbusi.utils.XSSDKDebug;

// 提示还需消除几次可领现金
public class RewardToast {
    public static void showRewardToast(final int countDown){
        // Returns silently when no activity is held or it has been garbage-collected.
        if (AdVideoHelper.mainActivity == null || AdVideoHelper.mainActivity.get() == null) {
            return;
        }
        final Activity activity = AdVideoHelper.mainActivity.get();
        // Posting to the UI thread lets callers invoke this from any thread.
        activity.runOnUiThread(() -> {
            try{
                View toastView = LayoutInflater.from(activity).inflate(R.layout.layout_toast_rewardtip3, null);
                TextView tip =  toastView.findViewById(R.id.rewardTip);
                // countDown goes into the highlighted span, so 3 renders "3次" on the first line.
                tip.setText(Html.fromHtml("再消除<font color='#FFF862'>"+countDown+"次</font><br/>可领现金"));
                Toast toast = new Toast(XSBusi.context);
                SafeToast.hook(toast);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setView(toastView);
                toast.show();
            }catch(Throwable throwable){
                // Failures are reported by tag instead of crashing the UI thread.
                XSSDKDebug.onError("REWARDTOAST_ERROR");
            }
        });
    }

}
