/*
 * Immutable triple of key, label and value, all three kept as non-null strings.
 */
package com.galnozo.wtm.network.models.postsData

data class AmsAcf(
    val key: String,
    val label: String,
    val value: String
)
