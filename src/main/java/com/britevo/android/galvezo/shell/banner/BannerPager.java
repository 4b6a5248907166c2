/*
 * ViewPager that loops over a list of drawable names with optional titles. Each setter rebuilds
 * the adapter and parks the pager on page 1, the first real item. Pages map to items by (page + n
 * - 1) % n. A page-change listener jumps silently off a copy page once scrolling settles, and it
 * forwards raw page numbers to the scroll listener. Taps report one-based item numbers instead.
 */
package com.britevo.android.galvezo.shell.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.britevo.android.galvezo.shell.R;
import com.britevo.android.galvezo.shell.util.Pics;

import java.util.ArrayList;
import java.util.List;

/**
 * Looping banner: n items on n+2 pages; page 0 copies item n, page n+1 copies item 1, and
 * settling on either copy jumps to the real page.
 */
public class BannerPager extends ViewPager {

	/**
	 * Titles may be shorter than images; items without a title get a blank title.
	 */
	private List<String> titles = new ArrayList<>();
	private List<String> images = new ArrayList<>();
	private OnBannerItemClickListener clickListener;
	private OnBannerScrollListener scrollListener;

	public BannerPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		addOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The silent jump below selects a page again, so the listener hears both the copy
				// page and the real page it lands on.
				if (scrollListener != null) scrollListener.onBannerScroll(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// For example, with n = 3, settling on page 0 jumps to page 3 (item 3), and
				// settling on page 4 jumps to page 1 (item 1). With no images there are no pages,
				// so nothing jumps.
				int n = images.size(), p = getCurrentItem();
				if (state != SCROLL_STATE_IDLE || n == 0) return;
				if (p == 0) setCurrentItem(n, false);
				else if (p == n + 1) setCurrentItem(1, false);
			}
		});
	}

	public void setTitles(List<String> titles) {
		this.titles = titles;
		reset();
	}

	public void setImages(List<String> images) {
		this.images = images;
		reset();
	}

	public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
		clickListener = listener;
	}

	/** The listener hears the current page at once, then every page selected. */
	public void setOnBannerScrollListener(OnBannerScrollListener listener) {
		scrollListener = listener;
		// Unlike the click listener, this one must be non-null, because it is called right away
		// with the current page.
		listener.onBannerScroll(getCurrentItem());
	}

	private void reset() {
		setAdapter(new Adapter());
		// The jump is made without animation, so the first item appears directly instead of
		// scrolling in from the copy page.
		setCurrentItem(1, false);
	}

	private class Adapter extends PagerAdapter {
		@Override
		public int getCount() {
			// An empty list gives zero pages instead of two copies of nothing, which also keeps
			// the modulo in instantiateItem from dividing by zero.
			return images.isEmpty() ? 0 : images.size() + 2;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int page) {
			// With n = 3: page 0 gives item 2 (the last), page 1 gives item 0, and page 4 gives
			// item 0 again.
			final int n = images.size(), item = (page + n - 1) % n;
			View v = LayoutInflater.from(getContext()).inflate(R.layout.ddnjl_banner_item, container, false);
			Pics.show(v.findViewById(R.id.banner_image), images.get(item));
			((TextView) v.findViewById(R.id.banner_title)).setText(item < titles.size() ? titles.get(item) : null);
			v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// item + 1 is one-based, so a copy page and its real page report the same
					// position.
					if (clickListener != null) clickListener.onItemClick(item + 1);
				}
			});
			// The view is added here and returned as the page key, which isViewFromObject matches
			// by identity.
			container.addView(v);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int page, Object object) {
			container.removeView((View) object);
		}
	}
}
