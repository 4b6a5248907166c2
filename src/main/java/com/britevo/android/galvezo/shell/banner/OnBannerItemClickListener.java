package com.britevo.android.galvezo.shell.banner;

/** Receives the tapped item's one-based position (1..n). */
public interface OnBannerItemClickListener {
	void onItemClick(int position);
}
