package com.galnozo.wtm.network.models.reviewRating

/**
 * A product's review rating summary: the average, the number of ratings and the number per star
 * ("5" to "1").
 */
data class ReviewRatingData(
    val average_rating: String? = null,
    val rating_count: Int = 0,
    val rating_counts: Map<String, Int>? = null
)
