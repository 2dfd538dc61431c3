/*
 * Wraps the private SharedPreferences file named light_year. A missing key reads as false or as an
 * empty string. Writes use apply, which updates memory at once and saves to disk in the
 * background.
 */
package com.example.light_year.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class RXSPTool {
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("light_year", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key) {
        return sp(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return sp(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static void putLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }
}
