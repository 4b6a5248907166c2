/*
 * Binds WeChat through XSBusiSdk.wxBind, but only when the privacy checkbox is ticked. Otherwise a
 * toast asks the user to accept first. On success the optional callback runs and then the dialog
 * dismisses. On error the message is toasted and the dialog stays open. The privacy line gets two
 * clickable spans that open the policy and agreement pages in a viewer activity.
 */
package com.valrera.android.sdk.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.valrera.android.sdk.R;
import com.valrera.android.sdk.utils.ChannelTools;
import com.valrera.android.sdk.utils.SafeToast;
import com.valrera.android.sdk.utils.ScaleClicker;
import com.valrera.android.sdk.utils.WxHandler;
import com.valrera.android.xsbusi.XSBusiSdk;

public class WXLoginDialog extends BaseDialog {
    /**
     * Optional. It is null unless setOnWxBindSuccessCallback was called, so bind success then only
     * dismisses.
     */
    private OnWxBindSuccessCallback callback;
    private final Context context;

    public WXLoginDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_wx_login;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        CheckBox cbPrivacy = findViewById(R.id.cb_privacy);
        // For a coop channel or that specific channel value the box starts unchecked. Otherwise it
        // keeps the layout's default state.
        if (XSBusiSdk.isCoopChannel()) {
            cbPrivacy.setChecked(false);
        }
        if ("EE_DEFAUL".equals(ChannelTools.getChannel())) {
            cbPrivacy.setChecked(false);
        }
        TextView tvPrivacyText = findViewById(R.id.tv_privacy_text);
        tvPrivacyText.getPaint().setFakeBoldText(true);
        // Without LinkMovementMethod, ClickableSpan taps on the text would not be delivered.
        tvPrivacyText.setMovementMethod(LinkMovementMethod.getInstance());
        tvPrivacyText.setText(getClickableSpan(tvPrivacyText.getText().toString()));
        ScaleClicker.setView(findViewById(R.id.iv_login), v -> {
            if (cbPrivacy.isChecked()) {
                bindWX();
            } else {
                SafeToast.show(context, "请勾选阅读隐私政策及用户协议后进行微信登录", Toast.LENGTH_SHORT);
            }
        });
    }

    private void bindWX() {
        XSBusiSdk.wxBind(new WxHandler.WXLoginResultCallback() {
            @Override
            public void onWxBindSuccess() {
                // The callback runs before dismiss, so WithdrawActivity's withdraw starts while
                // this dialog is still attached.
                if (callback != null) {
                    callback.onWxBindSuccess();
                }
                dismiss();
            }

            @Override
            public void onWxBindError(String msg) {
                // The dialog is not dismissed on error, so the user can tap login again.
                SafeToast.show(context, msg, Toast.LENGTH_LONG);
            }
        });
    }

    private SpannableString getClickableSpan(String privacyText) {
        View.OnClickListener onClickListenerPrivacy = v -> {
            Intent privacyIntent =  new Intent(
                    Intent.ACTION_VIEW, Uri.parse("http://app.example/services/15/pprivacy.html"));

            context.startActivity(privacyIntent);
        };

        View.OnClickListener onClickListenerService = v -> {
            Intent serviceIntent =  new Intent(
                    Intent.ACTION_VIEW, Uri.parse("http://app.example/services/15/pservice.html"));

            context.startActivity(serviceIntent);
        };
        SpannableString spannableString = new SpannableString(privacyText);
        final String title1 = "隐私政策";
        final String title2 = "用户协议";
        // Both titles must appear in the layout text. A -1 index from indexOf would make setSpan
        // throw. Both titles are four characters, so title1.length() gives the correct end for
        // either span.
        int index1  = privacyText.indexOf(title1);
        int index2  = privacyText.indexOf(title2);

        spannableString.setSpan(new Clickable(onClickListenerPrivacy),
                index1, index1 + title1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new Clickable(onClickListenerService),
                index2, index2 + title1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    /**
     * Forwards span clicks to the wrapped listener and draws the link in a fixed color without an
     * underline.
     */
    static class Clickable extends ClickableSpan implements View.OnClickListener {

        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#FF0200"));
            ds.setUnderlineText(false);
        }
    }

    public void setOnWxBindSuccessCallback(OnWxBindSuccessCallback callback) {
        this.callback = callback;
    }

    public interface OnWxBindSuccessCallback{
        void onWxBindSuccess();
    }
}
