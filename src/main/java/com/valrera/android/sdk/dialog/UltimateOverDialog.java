/*
 * Shows a fixed notice that the level-for-cash event has ended.
 */
package com.valrera.android.sdk.dialog;

import android.content.Context;
import android.widget.TextView;

import com.valrera.android.sdk.R;
import com.valrera.android.sdk.utils.ScaleClicker;

public class UltimateOverDialog extends BaseDialog {
    public UltimateOverDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_ultimate_over;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // Close and acknowledge do the same thing, and neither has any side effect beyond
        // dismissing.
        ScaleClicker.setView(findViewById(R.id.iv_close), v -> UltimateOverDialog.this.dismiss());

        ScaleClicker.setView(findViewById(R.id.iv_know), v -> UltimateOverDialog.this.dismiss());

        ((TextView)findViewById(R.id.tv_info)).setText("很遗憾，本期角色等级兑换300元微信现金的活动已经结束。官方会择日开启下一期兑换现金活动，敬请留意游戏中公告。");
    }

}
