package com.valrera.android.sdk.utils;

import android.Manifest;
import android.content.pm.PackageManager;

import com.valrera.android.xsbusi.XSBusi;

/**
 * Packs the grant state of two runtime permissions into one int.
 */
public class PermissionUtils {
    /** Granted runtime permissions as bits: 1 phone state, 2 storage. */
    public static int getPermissionInt() {
        String[] perms = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int bits = 0;
        for (int i = 0; i < perms.length; i++) {
            // Bit i stands for perms[i]. For example, both granted gives 3, and only storage
            // granted gives 2. Context.checkSelfPermission needs API level 23 or later.
            if (XSBusi.context.checkSelfPermission(perms[i]) == PackageManager.PERMISSION_GRANTED) bits |= 1 << i;
        }
        return bits;
    }
}
