/*
 * A menu entry that nests through children, which Gson fills recursively; object is backquoted
 * because it is a Kotlin keyword.
 */
package com.galnozo.wtm.network.models.customMenu

data class CustomMenuItem(
    val title: String? = null,
    val type: String? = null,
    val url: String? = null,
    val `object`: String? = null,
    val object_id: String? = null,
    val post_type: String? = null,
    val children: List<CustomMenuItem> = emptyList()
)
