// Stand-in for the Unity game's main activity: at start it does what the game does, AdVideoHelper's onGameStart; its 提现 button opens the withdraw screen as the game's does.
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrera.android.sdk.WithdrawActivity;
import com.valrera.android.sdk.mediation.AdVideoHelper;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText("游戏画面（替身）");
        Button withdraw = new Button(this);
        withdraw.setText("提现");
        withdraw.setOnClickListener(v -> startActivity(new Intent(this, WithdrawActivity.class)));
        root.addView(text);
        root.addView(withdraw);
        setContentView(root);
        AdVideoHelper.getInstance().onGameStart(this);
    }
}
