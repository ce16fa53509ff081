/*
 * Holds the endpoint URL under api_ams_wc_get_user_profile in ApiVersionInfo.
 */
package com.galnozo.wtm.network.models.defaultData

data class ApiAmsWcGetUserProfile(
    val apiUrl: String? = null
)
