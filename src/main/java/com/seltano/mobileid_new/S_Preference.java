package com.seltano.mobileid_new;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Shared string values of the app (student flag, status, card serial) in one preferences file.
 */
public class S_Preference {
    private static final String PREF_NAME = "S_Preference";

    public static void setString(Context context, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        prefs.edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return prefs.getString(key, "");
    }
}
