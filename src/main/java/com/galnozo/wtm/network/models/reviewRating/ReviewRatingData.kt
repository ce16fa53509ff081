package com.galnozo.wtm.network.models.reviewRating

/**
 * Review rating summary; nothing reads its fields.
 */
class ReviewRatingData
