/*
 * A mutable holder; name may be null, while id and parent start empty.
 */
package app.blocks

/**
 * A row of a plain list (a blog category, a page): its name, and its id and parent id as text.
 */
class ListItem {
    var name: String? = null
    var id: String = ""
    var parent: String = ""
}
