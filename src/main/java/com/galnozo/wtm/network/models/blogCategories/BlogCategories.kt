/*
 * A concrete list type, so Gson can parse the blog categories array in one call.
 */
package com.galnozo.wtm.network.models.blogCategories

class BlogCategories : ArrayList<BlogCategoriesItem>()
