/*
 * Builds the level list from the level_names string array and stores the luck value and anti mode
 * as strings in DataCenter, each new value overwriting the last.
 */
package com.valrera.android.xsbusi.service;

import com.valrera.android.sdk.R;
import com.valrera.android.xsbusi.XSBusi;
import com.valrera.android.xsbusi.database.DataCenter;
import com.valrera.android.xsbusi.module.LevelBean;

import java.util.ArrayList;
import java.util.List;

public class RedPacketServiceV2 {
    /** The level names of the setting level_names; level id = index + 1. */
    public List<LevelBean> initLevelList() {
        String[] names = XSBusi.context.getResources().getStringArray(R.array.level_names);
        List<LevelBean> list = new ArrayList<>();
        // Example: names {"A","B"} yield LevelBean(1,"A") and LevelBean(2,"B"); an empty array
        // gives an empty list.
        for (int i = 0; i < names.length; i++) {
            list.add(new LevelBean(i + 1, names[i]));
        }
        return list;
    }

    public void setLuckValue(String value, boolean fromServer) {
        DataCenter.putString("LUCK_VALUE", value);
    }

    public void setAntiMode(String mode) {
        DataCenter.putString("ANTI_MODE", mode);
    }
}
