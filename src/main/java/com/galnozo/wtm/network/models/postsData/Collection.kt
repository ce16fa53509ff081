/*
 * Immutable value wrapping one href string; copies and equality come from the data class.
 */
package com.galnozo.wtm.network.models.postsData

data class Collection(
    val href: String
)
