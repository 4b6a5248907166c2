/*
 * Builds the home screen from two bundled JSON lists. Banner records feed a BannerPager with
 * parallel title and image lists. A tap on a banner opens DetailActivity with that record. Left
 * and right buttons step the pager from the last position its scroll listener reported. A second
 * list fills a vertical RecyclerView through HomeAdapter.
 */
package com.britevo.android.galvezo.shell.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.britevo.android.galvezo.shell.R;
import com.britevo.android.galvezo.shell.activity.DetailActivity;
import com.britevo.android.galvezo.shell.adapter.HomeAdapter;
import com.britevo.android.galvezo.shell.banner.BannerPager;
import com.britevo.android.galvezo.shell.banner.OnBannerItemClickListener;
import com.britevo.android.galvezo.shell.banner.OnBannerScrollListener;
import com.britevo.android.galvezo.shell.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {

	private BannerPager bannerViewPager;
	/**
	 * Last position reported by the banner's scroll listener, and the base that the arrow buttons
	 * step from; it stays 0 until the first scroll event arrives.
	 */
	private int curPosition = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ddnjl_home_fragment, container, false);
		initView(view);
		return view;
	}
	
	private void initView(View view) {
		// Final because the click listener below still indexes this list after initView returns.
		// Pic and name are copied in the same order, so index i of imageList and titleList
		// describe the same banner.
		final List<BaseModel> bannerList = BaseModel.getBannerList(getContext());
		List<String> imageList = new ArrayList<>();
		List<String> titleList = new ArrayList<>();
		for (int i = 0; i < bannerList.size(); i++) {
			imageList.add(bannerList.get(i).getPic());
			titleList.add(bannerList.get(i).getName());
		}

		bannerViewPager = view.findViewById(R.id.banner_viewpager);
		bannerViewPager.setTitles(titleList);
		bannerViewPager.setImages(imageList);
		bannerViewPager.setOnBannerItemClickListener(new OnBannerItemClickListener() {
			@Override
			public void onItemClick(int position) {

				Intent intent = new Intent(getActivity(), DetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("type", 0);
				// The listener's position is reduced by one before indexing, so position 1 selects
				// bannerList element 0; type 0 travels in the same bundle as the record.
				bundle.putSerializable("data", bannerList.get(position - 1));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		bannerViewPager.setOnBannerScrollListener(new OnBannerScrollListener() {
			@Override
			public void onBannerScroll(int position) {
				curPosition = position;
			}
		});
		view.findViewById(R.id.left_scroll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Requests the item one before the last reported position, for example item 2 when
				// curPosition is 3; curPosition itself changes only when the scroll listener
				// fires.
				bannerViewPager.setCurrentItem(curPosition - 1);
			}
		});
		view.findViewById(R.id.right_scroll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bannerViewPager.setCurrentItem(curPosition + 1);
			}
		});

		// Read from its own asset and handed to the adapter only after the adapter is attached to
		// the RecyclerView.
		List<BaseModel> homeList = BaseModel.getHomeList(getContext());

		RecyclerView recyclerView = view.findViewById(R.id.home_recycler);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		HomeAdapter homeAdapter = new HomeAdapter();
		recyclerView.setAdapter(homeAdapter);

		homeAdapter.setData(homeList);
	}
}
