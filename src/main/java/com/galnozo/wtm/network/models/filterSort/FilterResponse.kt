/*
 * A filter group with its id, label and values; values defaults to an empty list.
 */
package com.galnozo.wtm.network.models.filterSort

data class FilterResponse(
    val id: String? = null,
    val label: String? = null,
    val values: List<Value> = emptyList()
)
