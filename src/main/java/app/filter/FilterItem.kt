package app.filter

/**
 * A filter or sort choice, or a group of them (children).
 */
class FilterItem(
    var id: String? = null,
    var label: String? = null,
    var children: List<FilterItem>? = null,
    var selected: Boolean = false
)
