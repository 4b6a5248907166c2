/*
 * Fills two RecyclerViews from bundled JSON. A menu list shows in a single vertical column through
 * MenuAdapter. A second list shows in a two-column grid through SecondAdapter. Each list is
 * loaded, its adapter attached, and only then is the data passed to the adapter.
 */
package com.britevo.android.galvezo.shell.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.britevo.android.galvezo.shell.R;
import com.britevo.android.galvezo.shell.adapter.MenuAdapter;
import com.britevo.android.galvezo.shell.adapter.SecondAdapter;
import com.britevo.android.galvezo.shell.model.BaseModel;

import java.util.List;

public class SecondFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ddnjl_second_fragment, container, false);
		initView(view);
		return view;
	}

	private void initView(View view) {

		// Loaded from its own asset file, independently of the grid data below.
		List<BaseModel> menuList = BaseModel.getMenuList(getContext());

		RecyclerView menuRecycler = view.findViewById(R.id.menu_recycler);
		menuRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
		MenuAdapter menuAdapter = new MenuAdapter();
		menuRecycler.setAdapter(menuAdapter);
		menuAdapter.setData(menuList);

		List<BaseModel> secondList = BaseModel.getSecondList(getContext());

		RecyclerView recycler = view.findViewById(R.id.recycler);
		// With two columns, items fill the rows in pairs: items 0 and 1 share the first row, and
		// items 2 and 3 share the second.
		recycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
		SecondAdapter secondAdapter = new SecondAdapter();
		recycler.setAdapter(secondAdapter);

		secondAdapter.setData(secondList);
	}

}
