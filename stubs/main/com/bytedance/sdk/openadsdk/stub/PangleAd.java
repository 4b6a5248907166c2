// Stand-in for the Pangle network that fills both mediation SDK stand-ins: loads fill by a per-placement eCPM setting; videos play in AdActivity, splashes in a container.
package com.bytedance.sdk.openadsdk.stub;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class PangleAd {
    /** Setting: eCPM (yuan) per placement; a placement missing here gets no fill. A test or run may change it. */
    public static final Map<String, Double> ECPM = new HashMap<>(Map.of(
            "b1eudgud4fk0kg", 20.0, "b1eudgud4fk0r1", 15.0, "b1eudgud4fk0r2", 12.0, "b1eudgud4fk0f1", 10.0, "b1eudgud4fk0i1", 8.0,
            "102419655", 20.0, "102419661", 15.0, "102419662", 12.0, "102419663", 10.0, "102419664", 8.0));
    /** Setting: placements whose load is too slow, so it times out before it fills. */
    public static final Set<String> SLOW = new HashSet<>();
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    public final String placementId;
    protected Double ecpm;
    private boolean used;

    protected PangleAd(String placementId) {
        this.placementId = placementId;
    }

    public void load() {
        MAIN.post(() -> {
            ecpm = sdkInited() ? ECPM.get(placementId) : null;
            if (ecpm == null) onNoFill(); else onFill(SLOW.contains(placementId));
        });
    }

    public boolean isReady() {
        return ecpm != null && !used;
    }

    /** Plays the video in AdActivity. */
    public void show(Activity activity) {
        if (!isReady()) {
            onShowFail();
            return;
        }
        used = true;
        AdActivity.start(activity, this);
    }

    /** Adds the splash to the container: a tap on "广告" is a click, "跳过" a skip, and it ends by itself after 5 s. */
    protected void showSplash(ViewGroup container) {
        used = true;
        LinearLayout view = new LinearLayout(container.getContext());
        TextView ad = new TextView(container.getContext());
        ad.setText("广告");
        ad.setOnClickListener(v -> onClick());
        TextView skip = new TextView(container.getContext());
        skip.setText("跳过");
        view.addView(ad);
        view.addView(skip);
        skip.setOnClickListener(v -> end(container, view, true));
        MAIN.postDelayed(() -> end(container, view, false), 5000);
        container.addView(view);
        onShow();
    }

    private void end(ViewGroup container, LinearLayout view, boolean skip) {
        if (view.getParent() == null) return;
        container.removeView(view);
        if (skip) onSkip(); else onClose();
    }

    protected double price() {
        return ecpm == null ? 0 : ecpm;
    }

    protected String sourceId() {
        return "csj_" + placementId;
    }

    /** Whether the mediation SDK that loads this ad was set up; before that no load fills. */
    protected abstract boolean sdkInited();

    protected abstract void onFill(boolean timeout);

    protected abstract void onNoFill();

    protected abstract void onShowFail();

    protected abstract void onShow();

    protected void onClick() {
    }

    protected void onSkip() {
    }

    protected void onReward() {
    }

    protected abstract void onClose();
}
