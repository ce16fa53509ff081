package com.galnozo.wtm.network.models.myApps

/**
 * One of the platform account's apps, as the apps call gives it: its name, and the credentials
 * opening it saves (ShopUtils.saveCredentials).
 */
data class MyAppItem(val app_id: String?, val app_name: String?, val client_id: String?, val client_secret: String?)
