package com.valrera.android.xsbusi.module;

/** Answer of dg/cy/active/num: the activity value. */
public class WithdrawActive {
    public String data;
}
