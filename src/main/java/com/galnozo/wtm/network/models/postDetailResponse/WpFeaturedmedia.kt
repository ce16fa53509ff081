/*
 * Immutable value holding a link href and a flag saying whether it is embeddable.
 */
package com.galnozo.wtm.network.models.postDetailResponse

data class WpFeaturedmedia(
    val embeddable: Boolean,
    val href: String
)
