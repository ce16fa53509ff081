/*
 * Handles reviews through three ApiService calls: listing reviews, reading a rating summary and
 * submitting a review. Each takes a URL and a body map, builds query params without an auth token
 * and runs inside safeApiCall. The body is passed before the query params, the opposite of the
 * order the other repositories use.
 */
package app.repository

import app.viewmodel2.BaseRepository
import app.network.ApiService
import app.network.Resource
import com.galnozo.wtm.network.models.reviewRating.ReviewRatingData
import com.galnozo.wtm.network.models.reviews.ReviewDataItem
import com.galnozo.wtm.network.models.submitReview.SubmitReviewData

class ReviewsRepository(private val apiInterface: ApiService) : BaseRepository() {

    suspend fun getAllReviews(
        url: String,
        body: HashMap<String, Any>
    ): Resource<List<ReviewDataItem>> = safeApiCall {
        val queryParams = buildQueryParams()
        apiInterface.fetchAllReviews(url, body, queryParams)
    }

    /**
     * The body here is typed HashMap<String, Int>, so every value must be an integer, unlike the
     * other two calls, which accept any value type.
     */
    suspend fun getReviewRating(
        url: String,
        body: HashMap<String, Int>
    ): Resource<ReviewRatingData> = safeApiCall {
        val queryParams = buildQueryParams()
        apiInterface.fetchReviewRating(url, body, queryParams)
    }

    suspend fun submitReview(
        url: String,
        body: HashMap<String, Any>
    ): Resource<SubmitReviewData> = safeApiCall {
        val queryParams = buildQueryParams()
        apiInterface.submitReview(url, body, queryParams)
    }
}
