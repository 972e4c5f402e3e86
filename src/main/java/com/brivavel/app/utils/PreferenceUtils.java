/*
 * Static getters and setters for strings and booleans in one private preferences file named
 * app_prefs, reopened from the passed context on each call. A missing key returns the caller's
 * default.
 */
package com.brivavel.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's stored session and flags, in one shared preferences file. */
public class PreferenceUtils {
    private static final String PREFS = "app_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void saveString(Context context, String key, String value) {
        // apply() changes the in-memory value at once and writes the file in the background, so a
        // getString right after sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
