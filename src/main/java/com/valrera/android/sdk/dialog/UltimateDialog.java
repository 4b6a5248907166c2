/*
 * Shows a fixed 300-yuan reward with two progress bars, XSBusiSdk.getUltimateGameDays() out of
 * getUltimateLoginDay() and getUltimateRedCount() out of getUltimateLuckRed(). Each bar has a
 * matching "n/max" label, and both buttons only dismiss.
 */
package com.valrera.android.sdk.dialog;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrera.android.sdk.R;
import com.valrera.android.sdk.utils.ScaleClicker;
import com.valrera.android.sdk.utils.StrokeTextView;
import com.valrera.android.xsbusi.XSBusiSdk;

public class UltimateDialog extends BaseDialog {
    public UltimateDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_ultimate;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        ScaleClicker.setView(findViewById(R.id.iv_close), v -> UltimateDialog.this.dismiss());
        ScaleClicker.setView(findViewById(R.id.iv_know), v -> UltimateDialog.this.dismiss());
        ((TextView)findViewById(R.id.tv_title_amount)).setText("300元");
        ((TextView)findViewById(R.id.tv_red_amount)).setText("300元");

        ((TextView)findViewById(R.id.tv_info)).setText("由于活动过于火爆，很多不法分子利用作弊工具进行违规提现，为了避免后续损失，现需要用户连续登录" + XSBusiSdk.getUltimateLoginDay() + "天并积极打开通关红包，系统判定完成真人校验后方可兑换，感谢您的理解与支持！");

        ProgressBar progressBarGameDays = findViewById(R.id.progressBar_game_days);
        StrokeTextView tvProgressGameDays = findViewById(R.id.tv_pro_game_days);

        ProgressBar progressBarRedCount = findViewById(R.id.progressBar_red_count);
        StrokeTextView tvProgressRedCount = findViewById(R.id.tv_pro_red_count);

        // With 3 of 7 days the bar is set to max 7 and progress 3, and the label reads "3/7".
        // Android's ProgressBar clamps progress into 0..max, so a count above the requirement
        // shows a full bar while the label still shows the raw count.
        progressBarGameDays.setMax(XSBusiSdk.getUltimateLoginDay());
        progressBarGameDays.setProgress(XSBusiSdk.getUltimateGameDays());
        tvProgressGameDays.setText(XSBusiSdk.getUltimateGameDays() + "/" + XSBusiSdk.getUltimateLoginDay());

        progressBarRedCount.setMax(XSBusiSdk.getUltimateLuckRed());
        progressBarRedCount.setProgress(XSBusiSdk.getUltimateRedCount());
        tvProgressRedCount.setText(XSBusiSdk.getUltimateRedCount() + "/" + XSBusiSdk.getUltimateLuckRed());
    }

}
