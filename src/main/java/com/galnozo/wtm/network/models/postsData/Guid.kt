/*
 * Wraps a single rendered string; data class equality and hashing use only that value.
 */
package com.galnozo.wtm.network.models.postsData

data class Guid(
    val rendered: String
)
