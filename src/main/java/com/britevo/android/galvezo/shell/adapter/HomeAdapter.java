/*
 * Binds models into the home row layout; all other behaviour comes from BaseModelAdapter.
 */
package com.britevo.android.galvezo.shell.adapter;

import com.britevo.android.galvezo.shell.R;

public class HomeAdapter extends BaseModelAdapter {
    public HomeAdapter() {
        super(R.layout.ddnjl_home_item);
    }
}
