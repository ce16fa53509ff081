package com.galnozo.wtm.network.models.defaultData

/**
 * Shared shape of the entries of the *_page_ads lists.
 */
data class AdUnit(
    val ad_unit_id: String? = null,
    val ad_position: String? = null
)
