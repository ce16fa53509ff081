/*
 * Sends the review body to url and publishes the returned result to submitResult.
 */
package app.viewmodel

internal suspend fun ReviewsViewModel.submitReviewCoroutine(
    url: String,
    body: HashMap<String, Any>
) {
    val result = repository.submitReview(url, body)
    submitResult.value = result
}
