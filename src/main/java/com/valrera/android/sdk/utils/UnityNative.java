/*
 * Static calls for the game that read and write ids and step flags in DataCenter, so most values
 * survive restarts. getUdid and GetRandomId each make a random UUID on first use, store it and
 * return the stored one from then on. getPhoneID only reads, so it gives "" until getUdid has run
 * once. The step flags are stored as the ints 1 or 0, while the account-sync flag lives in a
 * static field that starts false in each new process.
 */
package com.valrera.android.sdk.utils;

import android.os.Build;
import android.text.TextUtils;

import com.valrera.android.xsbusi.XSSdk;
import com.valrera.android.xsbusi.database.DataCenter;

import org.json.JSONObject;

import java.util.UUID;

/**
 * The game's bridge to the SDK: device data and the login chain's recorded steps, kept in
 * DataCenter (the account sync only for the running process).
 */
public class UnityNative {
    private static final String KEY_UDID = "UDID";
    /** The account sync is done once per process, so each start of the app syncs it again. */
    private static boolean accountSynced;

    public static void OnEvent(String event) {
        XSSdk.onEvent(event);
    }

    public static String GetDeviceInfo() {
        try {
            // Any exception while building the object falls back to "{}", so the caller gets
            // parsable JSON on both paths.
            return new JSONObject().put("brand", Build.BRAND).put("model", Build.MODEL)
                    .put("sdk", Build.VERSION.SDK_INT).toString();
        } catch (Exception e) {
            return "{}";
        }
    }

    public static String GetUAParam() {
        // The AB mode as a decimal string, "0" when setABMode has never been called.
        return String.valueOf(getABMode());
    }

    /** This install's device id, made once. */
    public static synchronized String getUdid() {
        // The check and the write both run under the class lock, so two first calls at the same
        // time can't each store a different id. The write uses apply, which updates the in-memory
        // preferences at once, so the re-read on the next line already sees the new id.
        if (TextUtils.isEmpty(getPhoneID())) {
            DataCenter.putString(KEY_UDID, UUID.randomUUID().toString());
        }
        return getPhoneID();
    }

    /** The device id once made, else "". */
    public static String getPhoneID() {
        return DataCenter.getString(KEY_UDID, "");
    }

    public static synchronized String GetRandomId() {
        String id = DataCenter.getString("RANDOM_ID", "");
        if (id.isEmpty()) {
            // Dashes are removed, so this id is 32 hex characters, unlike the dashed 36-character
            // UDID.
            id = UUID.randomUUID().toString().replace("-", "");
            DataCenter.putString("RANDOM_ID", id);
        }
        return id;
    }

    public static void setGameDanger(boolean danger) {
        // Stored as 1 or 0 rather than as a boolean.
        DataCenter.putInt("GAME_DANGER", danger ? 1 : 0);
    }

    public static void setDangerId(String dangerId) {
        DataCenter.putString("DANGER_ID", dangerId);
    }

    public static void saveTDID(String tdid) {
        DataCenter.putString("TDID", tdid);
    }

    public static String getTdid() {
        return DataCenter.getString("TDID", "");
    }

    public static void saveUID(long uid) {
        DataCenter.putString("UID", String.valueOf(uid));
    }

    public static void saveTDCode(int code) {
        DataCenter.putInt("TD_CODE", code);
    }

    public static void savePermission(int permission) {
        DataCenter.putInt("PERMISSION", permission);
    }

    public static int getABMode() {
        return DataCenter.getInt("AB_MODE", 0);
    }

    public static void setABMode(int mode) {
        DataCenter.putInt("AB_MODE", mode);
    }

    public static boolean hasSyncUserAccount() {
        // A plain static field rather than DataCenter, so it isn't shared with other processes and
        // is lost when the process ends.
        return accountSynced;
    }

    public static void onSyncUserAccountSuccess() {
        accountSynced = true;
    }

    public static boolean hasCheckServiceLoad() {
        // Only the stored value 1 counts as done; a missing key reads as 0.
        return DataCenter.getInt("SERVICE_LOAD", 0) == 1;
    }

    public static void OnCheckServiceLoadSuccess() {
        DataCenter.putInt("SERVICE_LOAD", 1);
    }

    public static void setRnValidate() {
        DataCenter.putInt("RN_VALIDATE", 1);
    }

    public static boolean hasRnValidate() {
        return DataCenter.getInt("RN_VALIDATE", 0) == 1;
    }
}
