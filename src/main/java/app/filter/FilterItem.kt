package app.filter

/**
 * A filter or sort choice, a post's category (name), or a group of choices (children).
 */
class FilterItem(
    var id: String? = null,
    var label: String? = null,
    var name: String? = null,
    var children: List<FilterItem>? = null,
    var selected: Boolean = false
) {
    /** How many of the group's children are chosen. */
    val selectedCount: Int get() = children.orEmpty().count { it.selected }
}
