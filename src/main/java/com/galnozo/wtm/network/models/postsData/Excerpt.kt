/*
 * Rendered excerpt string plus a protected flag, named with backticks around the keyword.
 */
package com.galnozo.wtm.network.models.postsData

data class Excerpt(
    val `protected`: Boolean,
    val rendered: String
)
