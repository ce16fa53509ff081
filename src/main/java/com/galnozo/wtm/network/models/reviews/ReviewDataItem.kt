/*
 * One review: date, status, reviewer, text and rating, with rating 0 by default.
 */
package com.galnozo.wtm.network.models.reviews

data class ReviewDataItem(
    val date_created: String? = null,
    val status: String? = null,
    val reviewer: String = "",
    val review: String = "",
    val rating: Int = 0
)
