// Stand-in for Pangle's full-screen ad screen: plays the ad that started it; show on resume, reward then close on finish ("关闭" or back).
package com.bytedance.sdk.openadsdk.stub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class AdActivity extends Activity {
    private static final Map<Integer, PangleAd> playing = new HashMap<>();
    private PangleAd ad;
    private boolean shown;

    static void start(Activity from, PangleAd ad) {
        int key = System.identityHashCode(ad);
        playing.put(key, ad);
        from.startActivity(new Intent(from, AdActivity.class).putExtra("ad", key));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = playing.remove(getIntent().getIntExtra("ad", 0));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText("广告视频");
        Button close = new Button(this);
        close.setText("关闭");
        close.setOnClickListener(v -> finish());
        root.addView(text);
        root.addView(close);
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ad != null && !shown) {
            shown = true;
            ad.onShow();
        }
    }

    @Override
    public void finish() {
        super.finish();
        PangleAd done = ad;
        ad = null;
        // Any finish, even right after opening, grants the reward before the close, where Pangle
        // rewards only once the video has played long enough.
        if (done != null) {
            done.onReward();
            done.onClose();
        }
    }
}
