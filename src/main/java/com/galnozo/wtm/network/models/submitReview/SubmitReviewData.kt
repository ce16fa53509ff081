package com.galnozo.wtm.network.models.submitReview

/**
 * Submit review response; nothing reads its fields.
 */
class SubmitReviewData
