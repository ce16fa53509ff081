package app.viewmodel

import app.viewmodel2.BaseRepository
import app.repository.ReviewRatingContinuation
import java.util.HashMap

/**
 * Replaces ratingResult with each response; call this from the main thread.
 */
suspend fun ReviewsViewModel.reviewsRatingFetch(token: String, ratings: HashMap<String, Int>) {
    this.ratingResult.value = BaseRepository.apiCall {
        ReviewRatingContinuation(repository, token, ratings)
    }
}
