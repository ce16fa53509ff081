package app.viewmodel

internal suspend fun ReviewsViewModel.submitReviewCoroutine(
    reviewText: String,
    body: HashMap<String, Any>
) {
    val result = repository.submitReview(reviewText, body)
    // Must resume on the main thread; LiveData setValue throws on background threads.
    submitResult.value = result
}
