/*
 * Callbacks of the filter view; the implementer rebuilds the groups on request and applies the
 * given FilterItem list.
 */
package app.ui.listeners

import app.filter.FilterItem

/**
 * Told by the filter view (AMSFilterComposeView) when its groups are to be shown afresh and when
 * a choice is applied.
 */
interface FilterListener {
    fun populateFilters()

    fun applyFilterSelection(filters: List<FilterItem>)
}
