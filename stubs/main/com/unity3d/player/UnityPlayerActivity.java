// Stand-in for the Unity game's main activity: at start it does what the game does, AdVideoHelper's onGameStart.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.valrera.android.sdk.mediation.AdVideoHelper;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("游戏画面（替身）");
        setContentView(text);
        AdVideoHelper.getInstance().onGameStart(this);
    }
}
