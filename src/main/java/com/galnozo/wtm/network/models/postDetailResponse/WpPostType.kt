/*
 * Immutable value wrapping one href string; data class equality compares only that string.
 */
package com.galnozo.wtm.network.models.postDetailResponse

data class WpPostType(
    val href: String
)
