/*
 * Every accessor opens the same private "color_splash" preferences by name through the given
 * context, so screens share keys without holding a SharedPreferences object.
 */
package com.syvitix.colorsplash.Share;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file. Missing ints read as 0 and missing booleans as false.
 */
public class PrefsHelper {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("color_splash", Context.MODE_PRIVATE);
    }

    public static boolean contains(Context context, String key) {
        return prefs(context).contains(key);
    }

    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        // apply() updates memory at once, so a read right after sees the new value, while the disk
        // write finishes in the background.
        prefs(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
