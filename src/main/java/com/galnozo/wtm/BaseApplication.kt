/*
 * Opens a private preferences store when the application is created, then initializes AppCore with
 * this application.
 */
package com.galnozo.wtm

import android.content.SharedPreferences

import appcore.AppCore
import appcore.CoreApplication

open class BaseApplication : CoreApplication() {
    /**
     * Set only in onCreate, so reading it before then throws an uninitialized-property exception.
     */
    lateinit var prefs: SharedPreferences

    final override fun onCreate() {
        super.onCreate()

        prefs = applicationContext.getSharedPreferences("MY_NEW_PREFERENCES", MODE_PRIVATE)

        val clientID = prefs.getString("AMS_CLIENT_ID", "")
        val clientSecret = prefs.getString("AMS_CLIENT_SECRET", "")

        AppCore.initialize(this)
    }
}
