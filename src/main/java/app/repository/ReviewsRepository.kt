package app.repository

import app.viewmodel2.BaseRepository
import api.ApiService

class ReviewsRepository(private val apiInterface: ApiService) : BaseRepository() {

    /**
     * Here the body comes before the query params in the API call, unlike the page and search
     * repositories.
     */
    suspend fun getAllReviews(
        url: String,
        body: HashMap<String, Any>
    ): Result<List<AllReviews>> = safeApiCall {
        val queryParams = buildQueryParams()
        apiInterface.fetchAllReviews(url, body, queryParams)
    }

    /**
     * The body is typed HashMap<String, Int>, so only integer values can be sent.
     */
    suspend fun getReviewRating(
        url: String,
        body: HashMap<String, Int>
    ): Result<ReviewRating> = safeApiCall {
        val queryParams = buildQueryParams()
        apiInterface.fetchReviewRating(url, body, queryParams)
    }

    suspend fun submitReview(
        url: String,
        body: HashMap<String, Any>
    ): Result<SubmitReviewResponse> = safeApiCall {
        val queryParams = buildQueryParams()
        apiInterface.submitReview(url, body, queryParams)
    }
}
