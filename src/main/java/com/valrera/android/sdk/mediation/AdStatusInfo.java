package com.valrera.android.sdk.mediation;

import com.anythink.core.api.ATAdInfo;

/** One placement's state; adn is the network that filled the ready ad. */
public class AdStatusInfo {
    public String adn;
    private final ATAdInfo info;
    private final boolean loading;

    public AdStatusInfo(ATAdInfo info, boolean loading) {
        this.info = info;
        this.loading = loading;
        adn = info == null ? null : info.networkName;
    }

    public boolean isReady() {
        return info != null;
    }

    public boolean isLoading() {
        return loading;
    }

    /** The ready ad's info, null when none is ready. */
    public ATAdInfo getATTopAdInfo() {
        return info;
    }
}
