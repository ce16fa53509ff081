/*
 * Sends ratings with token and stores the repository's answer in ratingResult.
 */
package app.viewmodel

import java.util.HashMap

suspend fun ReviewsViewModel.reviewsRatingFetch(token: String, ratings: HashMap<String, Int>) {
    this.ratingResult.value = repository.getReviewRating(token, ratings)
}
