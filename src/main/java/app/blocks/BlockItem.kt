/*
 * A plain mutable holder filled field by field; only text may be null, and the other strings start
 * empty.
 */
package app.blocks

/**
 * A block of a page, by viewType: 1 or 12 a title (text), 4 an image (imageUrl at ratio
 * "width:height"), 14 an HTML body (text).
 */
class BlockItem {
    var viewType: Int = 0
    var text: String? = null
    var imageUrl: String = ""
    var ratio: String = ""
    var headerImage: String = ""
}
