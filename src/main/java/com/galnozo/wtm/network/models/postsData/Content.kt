/*
 * Rendered content string plus a protected flag; the backticks let the keyword protected serve as
 * a name.
 */
package com.galnozo.wtm.network.models.postsData

data class Content(
    val `protected`: Boolean,
    val rendered: String
)
