/*
 * Binds models into the menu row layout; all other behaviour comes from BaseModelAdapter.
 */
package com.britevo.android.galvezo.shell.adapter;

import com.britevo.android.galvezo.shell.R;

public class MenuAdapter extends BaseModelAdapter {
    public MenuAdapter() {
        super(R.layout.ddnjl_menu_item);
    }
}
