/*
 * Holds the endpoint URL under api_ams_wc_delete_user in ApiVersionInfo.
 */
package com.galnozo.wtm.network.models.defaultData

data class ApiAmsWcDeleteUser(
    val apiUrl: String? = null
)
