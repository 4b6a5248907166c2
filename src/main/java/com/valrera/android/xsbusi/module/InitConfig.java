package com.valrera.android.xsbusi.module;

/**
 * The backend's init config. mediation: 0 TopOn, 1 MSDK; adCd: seconds between two ads.
 */
public class InitConfig {
    public boolean busiOpen;
    public int organic;
    public int mediation;
    public boolean insertion;
    public boolean checkTKIOAttr;
    public boolean bidding;
    public int csjFullLimit;
    public int adCd;
    public boolean needRN, checkFakeWd; // real-name validation; real attribution check
}
