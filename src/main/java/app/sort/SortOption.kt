package app.sort

/**
 * One choice of the sort dialog: its key, its label (value), and whether it is the current sort.
 */
data class SortOption(
    val key: Int,
    val value: String,
    val isSelected: Boolean
)
