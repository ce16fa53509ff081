package com.galnozo.wtm.network.models.filterSort

/**
 * One choice inside a filter group (an element of FilterResponse.values).
 */
data class Value(
    val term_id: Int = 0,
    val label: String? = null
)
