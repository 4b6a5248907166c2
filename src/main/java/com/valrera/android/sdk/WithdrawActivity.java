/*
 * Drives the withdraw screen. It shows the current and ultimate level labels, the balance, the
 * withdrawable amount and the phone id, and wires two buttons. The withdraw button sends unbound
 * users to a lazily built WeChat bind dialog, whose success callback runs the same withdraw() path
 * a bound user reaches directly. withdraw() routes each server result code to a success, audit or
 * low-activity dialog or a toast, and reports an event for the first three. The ultimate button
 * only opens a dialog or a toast chosen from level, day and tag values read from XSBusiSdk.
 */
package com.valrera.android.sdk;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.valrera.android.sdk.dialog.ActiveLackDialog;
import com.valrera.android.sdk.dialog.UltimateDialog;
import com.valrera.android.sdk.dialog.UltimateOverDialog;
import com.valrera.android.sdk.dialog.WXLoginDialog;
import com.valrera.android.sdk.dialog.WithdrawAuditDialog;
import com.valrera.android.sdk.dialog.WithdrawSuccessDialog;
import com.valrera.android.sdk.utils.SafeToast;
import com.valrera.android.sdk.utils.ScaleClicker;
import com.valrera.android.sdk.utils.UnityNative;
import com.valrera.android.sdk.utils.statusbar.StatusBarUtil;
import com.valrera.android.xsbusi.ServiceManager;
import com.valrera.android.xsbusi.XSBusiSdk;
import com.valrera.android.xsbusi.XSSdk;
import com.valrera.android.xsbusi.module.LevelBean;
import com.valrera.android.xsbusi.service.GameDataService;
import com.valrera.android.xsbusi.service.RedPacketServiceV2;
import com.valrera.android.xsbusi.utils.Utils;
import com.valrera.android.xsbusi.view.GameTextView;

import java.util.HashMap;
import java.util.List;

public class WithdrawActivity extends BaseActivity {

    private TextView tvUserRedBean;
    private TextView tvWithdrawAmount;
    private ImageView ivUltimate;
    /**
     * Built on first use and then reused, so the bind-success callback is registered once for the
     * life of the activity.
     */
    private WXLoginDialog wxLoginDialog;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_withdraw;
    }

    @Override
    protected void initData() {
        // onViewClick binds ivUltimate, which initView assigns, so initView must already have run
        // or the ultimate button gets a null view.
        onViewClick();
    }

    @Override
    protected void initView() {
        super.initView();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.ll_content));
        tvUserRedBean = findViewById(R.id.tv_userRedBean);
        tvWithdrawAmount = findViewById(R.id.tv_withdraw_amount);
        ivUltimate = findViewById(R.id.iv_ultimate);
        GameTextView tvCurrentLevel = findViewById(R.id.tv_current_level);
        GameTextView tvTagLevel = findViewById(R.id.tv_tag_level);

        // Produces text such as "Lv5" followed by a newline and the level's name; getLevelName
        // supplies a fallback name when the level is not in the list.
        tvCurrentLevel.setText("Lv" + XSBusiSdk.getUserLevel() + "\n" + getLevelName(false, XSBusiSdk.getUserLevel()));
        tvTagLevel.setText("Lv" + XSBusiSdk.getUltimateLevel() + "\n" + getLevelName(true, XSBusiSdk.getUltimateLevel()));
        setAmountText();

        TextView userId  = findViewById(R.id.userId);
        // With an empty phone id the view keeps whatever text the layout gave it.
        if (!TextUtils.isEmpty(UnityNative.getPhoneID())) {
            userId.setText(UnityNative.getPhoneID());
        }
    }

    private void onViewClick() {
        ScaleClicker.setView(ivUltimate, v -> {
            // The checks run in order and the first match wins. Level 10 against ultimate level 20
            // gives the toast. With the level reached, 7 game days against 7 required login days
            // gives the over dialog. Otherwise tag 0, or tag 1 with at least one game day, gives
            // the progress dialog, and any other case also gives the over dialog.
            if (XSBusiSdk.getUserLevel() < XSBusiSdk.getUltimateLevel()) {
                SafeToast.show(this, "当前角色等级不足，快去通关升级解锁新角色吧～", Toast.LENGTH_SHORT);
            } else if (XSBusiSdk.getUltimateGameDays() >= XSBusiSdk.getUltimateLoginDay()) {
                new UltimateOverDialog(this).show();
            } else if (XSBusiSdk.getRealTag() == 0 || (XSBusiSdk.getRealTag() == 1 && XSBusiSdk.getUltimateGameDays() > 0)) {
                new UltimateDialog(this).show();
            } else {
                new UltimateOverDialog(this).show();
            }
        });
        ScaleClicker.setView(findViewById(R.id.iv_withdraw), v -> {
            // Unbound users go through the bind dialog, which calls withdraw() itself once binding
            // succeeds.
            if (!XSBusiSdk.isWxBind()) {
                showWxLoginDialog();
            } else {
                withdraw();
            }
        });
    }

    private void showWxLoginDialog() {
        if (wxLoginDialog == null) {
            wxLoginDialog = new WXLoginDialog(this);
            wxLoginDialog.setOnWxBindSuccessCallback(() -> withdraw());
        }
        wxLoginDialog.show();
    }

    /**
     * Below 0.3 yuan no request is sent and only the toast shows. The result is handled on the UI
     * thread. Code 0 means paid, 100025 means under audit, 100041 means not enough activity, and
     * any other code shows the server message. Syncing and reporting run before the
     * destroyed/finishing check, so they still happen after the screen closes. Only the UI steps
     * are skipped.
     */
    private void withdraw() {
        // The balance string is parsed to a double, so a balance of "0.25" stops here.
        if (Utils.getDoubleValue(XSBusiSdk.getUserAmount()) < 0.3) {
            SafeToast.show(this, "微信平台提现最低0.3元,多多通关赚钱吧", Toast.LENGTH_LONG);
        } else {
            XSBusiSdk.redWithdraw(withDrawResult -> runOnUiThread(() -> {
                if (withDrawResult.code == 0) {
                    // The account is synced before the event is reported and before the new
                    // balance is read by setAmountText.
                    ServiceManager.getService(GameDataService.class).syncAccount();
                    reportWithdraw(withDrawResult.amt,1);
                    if (isDestroyed() || isFinishing()) {
                        return;
                    }
                    setAmountText();
                    new WithdrawSuccessDialog(WithdrawActivity.this).setWithdrawAmount(withDrawResult.amt).show();
                } else if (withDrawResult.code == 100025) {
                    ServiceManager.getService(GameDataService.class).syncAccount();
                    reportWithdraw(withDrawResult.amt,2);
                    if (isDestroyed() || isFinishing()) {
                        return;
                    }
                    setAmountText();
                    new WithdrawAuditDialog(WithdrawActivity.this).setWithdrawAmount(withDrawResult.amt).show();
                } else if (withDrawResult.code == 100041) {
                    reportWithdraw(withDrawResult.amt,3);
                    if (isDestroyed() || isFinishing()) {
                        return;
                    }
                    // Inside this lambda, this is the activity, so the dialog is attached to the
                    // withdraw screen.
                    new ActiveLackDialog(this).setActive(withDrawResult.active).show();
                } else {
                    if (isDestroyed() || isFinishing()) {
                        return;
                    }
                    SafeToast.show(WithdrawActivity.this, withDrawResult.msg, Toast.LENGTH_LONG);
                }
            }));
        }
    }

    private void setAmountText() {
        // Only the last character, the currency sign, is resized. For "12.5元" the length is 5, so
        // the span is [4,5) at 16dp and the digits keep the view's own size.
        Spannable spanText = new SpannableString(XSBusiSdk.getUserAmount() + "元");
        spanText.setSpan(new AbsoluteSizeSpan(Utils.dip2px(this,16)), spanText.length() - 1, spanText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvUserRedBean.setText(spanText);
        // Same layout for the withdrawable amount, with the currency sign at 26dp.
        Spannable spanText1 = new SpannableString(XSBusiSdk.getWithdrawAmount() + "元");
        spanText1.setSpan(new AbsoluteSizeSpan(Utils.dip2px(this,26)), spanText1.length() - 1, spanText1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvWithdrawAmount.setText(spanText1);
    }

    private String getLevelName(boolean isUltimate, int level) {
        // Linear scan returning the name of the first entry whose id equals the level. A null
        // list, an empty list or no match falls through to the fallback.
        List<LevelBean> list = ServiceManager.getService(RedPacketServiceV2.class).initLevelList();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).id == level) {
                    return list.get(i).name;
                }
            }
        }
        // The fallback name differs for the ultimate label and the current label.
        return isUltimate ? "天道" : "乞丐";
    }

    private void reportWithdraw(String amt,int status) {
        // Gson serializes the map to a JSON object with the amount string and a type of 1 for
        // paid, 2 for under audit or 3 for low activity.
        HashMap<String, Object> map = new HashMap<>();
        map.put("amount", amt);
        map.put("type", status);
        XSSdk.onEvent("withdraw_count", new Gson().toJson(map));
    }
}
