/*
 * One blog category; its ints default to 0 when the JSON omits them.
 */
package com.galnozo.wtm.network.models.blogCategories

data class BlogCategoriesItem(
    val term_id: Int = 0,
    val name: String? = null,
    val parent: Int = 0
)
