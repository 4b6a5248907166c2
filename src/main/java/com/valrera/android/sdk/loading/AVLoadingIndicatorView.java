/*
 * View with fade-in and fade-out helpers built on the view's property animator.
 */
package com.valrera.android.sdk.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {
    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void smoothToShow() {
        setVisibility(VISIBLE);
        // Alpha is reset to 0 so the view fades in from invisible every time, even if it was
        // already visible.
        setAlpha(0);
        animate().alpha(1);
    }

    public void smoothToHide() {
        // GONE is set only when the fade ends, so the view keeps its layout space while it fades.
        animate().alpha(0).withEndAction(() -> setVisibility(GONE));
    }
}
