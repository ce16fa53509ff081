/*
 * Numeric flags for showing posts: web view use and which post details appear.
 */
package com.galnozo.wtm.network.models.defaultData

data class PostSettings(
    val enable_web_view_interface_bool: Int? = null,
    val show_publish_date: Int? = null,
    val show_author: Int? = null,
    val show_categories: Int? = null,
    val show_tags: Int? = null,
    val show_related_posts: Int? = null
)
