/*
 * Immutable link entry with an href and a flag saying whether it is embeddable.
 */
package com.galnozo.wtm.network.models.postsData

data class Author(
    val embeddable: Boolean,
    val href: String
)
