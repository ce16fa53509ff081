/*
 * Monetization settings: an implementation version and the Android ad settings.
 */
package com.galnozo.wtm.network.models.defaultData

data class AppMonetization(
    val implementation_version: String? = null,
    val android: Android? = null
)
