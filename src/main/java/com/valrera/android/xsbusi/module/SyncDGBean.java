package com.valrera.android.xsbusi.module;

/** Answer of dg/ga/va: the luck value and anti mode to apply. */
public class SyncDGBean {
    public String code;
    public Data data;

    public static class Data {
        public String gameVa;
        public String sreenTime;
    }
}
