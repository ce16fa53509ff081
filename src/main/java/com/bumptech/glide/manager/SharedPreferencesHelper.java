/*
 * Static writers for one private preferences file, each reaching it through the application
 * context so no Activity is held; apply puts the change in memory at once and writes it to disk in
 * the background.
 */
package com.bumptech.glide.manager;

import android.content.Context;

/**
 * The app's own helper for its "CMS_SHARED_PREFERENCES" file (the file ApiData keeps its state
 * in).
 */
public final class SharedPreferencesHelper {
    private static final String PREFERENCES_NAME = "CMS_SHARED_PREFERENCES";

    private SharedPreferencesHelper() {
    }

    /** Writes a string. */
    public static void putString(Context context, String key, String value) {
        context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
                .edit().putString(key, value).apply();
    }

    /** Writes a boolean. */
    public static void putBoolean(String key, boolean value, Context context) {
        // Takes the context last, unlike the other two methods.
        context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean(key, value).apply();
    }

    /** Removes a key. */
    public static void remove(Context context, String key) {
        context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
                .edit().remove(key).apply();
    }
}
