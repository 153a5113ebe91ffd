/*
 * Login data kept in one private preferences file, with save and read helpers for token, user id
 * and phone, and a clear for logout.
 */
package com.mellevia.dly.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的登录信息（token、用户id、手机号）
 */
public class BaseDataUtil {

    private static final String SP_NAME = "baseData";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER_ID = "userID";
    private static final String KEY_USER_PHONE = "userPhone";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void saveToken(Context context, String token) {
        // apply writes to disk in the background, but reads see the value right away.
        getSp(context).edit().putString(KEY_TOKEN, token).apply();
    }

    public static String getToken(Context context) {
        return getSp(context).getString(KEY_TOKEN, "");
    }

    public static void saveUserID(Context context, Long userID) {
        // userID is unboxed by putLong, so a null id throws.
        getSp(context).edit().putLong(KEY_USER_ID, userID).apply();
    }

    /**
     * 没有保存时返回 null
     */
    public static Long getUserID(Context context) {
        SharedPreferences sp = getSp(context);
        // The contains check is what tells an unsaved id from a stored 0, since getLong would
        // return the default 0 for both.
        if (!sp.contains(KEY_USER_ID)) {
            return null;
        }
        return sp.getLong(KEY_USER_ID, 0);
    }

    public static void saveUserPhone(Context context, String phone) {
        getSp(context).edit().putString(KEY_USER_PHONE, phone).apply();
    }

    public static String getUserPhone(Context context) {
        return getSp(context).getString(KEY_USER_PHONE, "");
    }

    /**
     * 清除保存的登录信息
     */
    public static void clearData(Context context) {
        // Removes every key in this file, not only the three written above.
        getSp(context).edit().clear().apply();
    }
}
