package com.galnozo.wtm.network.models.defaultData

/**
 * Shared shape of the api_version_info entries that the tree does not name a class for.
 */
data class ApiUrlInfo(
    val apiUrl: String? = null
)
