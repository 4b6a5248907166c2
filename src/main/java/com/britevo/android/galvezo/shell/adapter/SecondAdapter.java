/*
 * Binds models into the second row layout; all other behaviour comes from BaseModelAdapter.
 */
package com.britevo.android.galvezo.shell.adapter;

import com.britevo.android.galvezo.shell.R;

public class SecondAdapter extends BaseModelAdapter {
    public SecondAdapter() {
        super(R.layout.ddnjl_second_item);
    }
}
