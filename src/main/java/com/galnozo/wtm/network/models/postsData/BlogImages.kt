/*
 * Holds two non-null image strings under the names large and medium.
 */
package com.galnozo.wtm.network.models.postsData

data class BlogImages(
    val large: String,
    val medium: String
)
