package com.altenor.visitingcard.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.altenor.visitingcard.application.VCApplicationHelper;

/**
 * The signed-in user's id and logged-in flag, kept in the app's shared preferences.
 */
public class VCSharedPreference {

    private static final String PREF_NAME = "VCSharedPreference";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_IS_LOGGED_IN = "isLoggedIn";

    /**
     * The preferences of the running application; Android keeps one instance per name.
     */
    public static SharedPreferences getPreferences() {
        return VCApplicationHelper.application().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static int getUserID() {
        return getPreferences().getInt(KEY_USER_ID, 0);
    }

    public static void setUserID(int userId) {
        getPreferences().edit().putInt(KEY_USER_ID, userId).apply();
    }

    public static boolean isLoggedIn() {
        return getPreferences().getBoolean(KEY_IS_LOGGED_IN, false);
    }

    public static void setIsLoggedIn(boolean isLoggedIn) {
        getPreferences().edit().putBoolean(KEY_IS_LOGGED_IN, isLoggedIn).apply();
    }
}
