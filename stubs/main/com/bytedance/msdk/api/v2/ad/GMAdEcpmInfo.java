// Stand-in for GroMore's info on a loaded ad: eCPM (yuan), network, ad source id, bidding.
package com.bytedance.msdk.api.v2.ad;

public class GMAdEcpmInfo {
    public final double ecpm;
    public final String adn, adSourceId;
    public final boolean bidding;

    public GMAdEcpmInfo(double ecpm, String adn, String adSourceId, boolean bidding) {
        this.ecpm = ecpm;
        this.adn = adn;
        this.adSourceId = adSourceId;
        this.bidding = bidding;
    }
}
