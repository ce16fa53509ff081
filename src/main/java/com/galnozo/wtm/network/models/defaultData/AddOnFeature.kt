package com.galnozo.wtm.network.models.defaultData

/**
 * Shared shape of language_support_feature and multisite_support_feature; status 1 means on.
 */
data class AddOnFeature(
    val status: Int? = null
)
