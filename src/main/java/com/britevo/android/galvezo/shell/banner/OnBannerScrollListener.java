package com.britevo.android.galvezo.shell.banner;

/** Receives the selected pager page (0..n+1). */
public interface OnBannerScrollListener {
	void onBannerScroll(int position);
}
