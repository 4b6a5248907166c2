package com.valrera.android.xsbusi.bridge.android;

import com.valrera.android.xsbusi.module.InitConfig;

public interface InitConfigCallback {
    /** Gets the config, or null when it could not be fetched. */
    void onInitConfigResult(InitConfig initConfig);
}
