// Stand-in for TopOn's ad info: the filled ad's eCPM (yuan), ad source id, bidding and network.
package com.anythink.core.api;

public class ATAdInfo {
    public final double ecpm;
    public final String adsourceId, networkName;
    public final boolean bidding;

    public ATAdInfo(double ecpm, String adsourceId, boolean bidding, String networkName) {
        this.ecpm = ecpm;
        this.adsourceId = adsourceId;
        this.bidding = bidding;
        this.networkName = networkName;
    }

    public double getEcpm() {
        return ecpm;
    }
}
