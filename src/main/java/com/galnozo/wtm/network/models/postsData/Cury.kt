/*
 * Link entry with an href, a name, and a flag marking whether the href is templated.
 */
package com.galnozo.wtm.network.models.postsData

data class Cury(
    val href: String,
    val name: String,
    val templated: Boolean
)
