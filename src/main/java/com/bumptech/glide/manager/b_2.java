package com.bumptech.glide.manager;

import android.content.Context;

/**
 * The app's own helper for its "CMS_SHARED_PREFERENCES" file (the file ApiData keeps its state
 * in); the name is the one the app's code calls it by.
 */
public final class b_2 {
    private static final String PREFERENCES_NAME = "CMS_SHARED_PREFERENCES";

    private b_2() {
    }

    /** Writes a string. */
    public static void I(Context context, String key, String value) {
        context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
                .edit().putString(key, value).apply();
    }

    /** Writes a boolean. */
    public static void H(String key, boolean value, Context context) {
        context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean(key, value).apply();
    }

    /** Removes a key. */
    public static void F(Context context, String key) {
        context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
                .edit().remove(key).apply();
    }
}
