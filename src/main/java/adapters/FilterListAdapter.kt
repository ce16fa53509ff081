package adapters

/**
 * The filter screen's list of a group's values: a tapped value (ItemClickListener type 2) goes to
 * onItemClick.
 */
class FilterListAdapter(
    @JvmField val onItemClick: (String) -> Unit
)
