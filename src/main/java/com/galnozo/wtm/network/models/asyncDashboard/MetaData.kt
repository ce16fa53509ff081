package com.galnozo.wtm.network.models.asyncDashboard

/**
 * value is a number or a string, depending on the key.
 */
data class MetaData(
    val key: String? = null,
    val value: Any? = null
)
