/*
 * A mutable holder whose fields matter only for their row's type. categories and tags start as
 * empty lists, and author and imageUrl may be null.
 */
package app.content

import app.filter.FilterItem

/**
 * A row of a post's page, by type: 12 the header (title, date, author with imageUrl as avatar,
 * categories), 4 the image (imageUrl, ratio "width:height"), 14 the content (title, HTML), 13 the
 * tags.
 */
class PostItem {
    var type: Int = 0
    var title: String = ""
    var date: String = ""
    var author: String? = null
    var imageUrl: String? = null
    var categories: ArrayList<FilterItem> = ArrayList()
    var ratio: String = ""
    var tags: ArrayList<FilterItem> = ArrayList()
}
