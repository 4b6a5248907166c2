/*
 * Holds one ad request. Callers fill the request fields, and BaseAdManager.showAd fills the source
 * id and bidding flag from the ready ad's info just before playing.
 */
package com.valrera.android.sdk.bean;

/**
 * One ad request: what to play and, once played, which ad source filled it.
 */
public class AdData {
    private String id;
    private String source;
    private String type;
    private boolean cdIgnor;
    /**
     * Null until an ad is shown; then it holds the ad source id reported for the ready ad.
     */
    private String adSourceId;
    /**
     * "1" or "0" as a string once showAd has run, depending on whether the ad came from bidding;
     * null before that.
     */
    private String bidding;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isCdIgnor() {
        return cdIgnor;
    }

    public void setCdIgnor(boolean cdIgnor) {
        this.cdIgnor = cdIgnor;
    }

    public String getAdSourceId() {
        return adSourceId;
    }

    public void setAdSourceId(String adSourceId) {
        this.adSourceId = adSourceId;
    }

    public String getBidding() {
        return bidding;
    }

    public void setBidding(String bidding) {
        this.bidding = bidding;
    }
}
