/*
 * Holds the endpoint URL under api_ams_wc_post_user_profile_change_password in ApiVersionInfo.
 */
package com.galnozo.wtm.network.models.defaultData

data class ApiAmsWcPostUserProfileChangePassword(
    val apiUrl: String? = null
)
