/*
 * Immutable value wrapping one href string; two instances are equal when their hrefs match.
 */
package com.galnozo.wtm.network.models.postsData

data class About(
    val href: String
)
