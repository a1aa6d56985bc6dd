package com.seltenix.wineNotesFREE.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.seltenix.wineNotesFREE.AppBase;

/**
 * Key-value settings of the app, kept in one SharedPreferences file. AppBase.ctx must be set
 * before the first call.
 */
public class Preferences {

    private static SharedPreferences getPreferences() {
        return AppBase.ctx.getSharedPreferences(AppBase.ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /**
     * An unset key reads as "".
     */
    public static String getString(String key) {
        return getPreferences().getString(key, "");
    }

    public static void putString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    /**
     * An unset key reads as 0.
     */
    public static int getInt(String key) {
        return getPreferences().getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }
}
