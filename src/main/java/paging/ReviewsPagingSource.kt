/*
 * Loads reviews 20 at a time: getAllReviews gets reviewId and a copy of params with page and
 * per_page added, and its Resource goes to the base class unchanged.
 */
package paging

import app.network.Resource
import app.repository.ReviewsRepository
import com.galnozo.wtm.network.models.reviews.ReviewDataItem

/**
 * Pages the reviews at the endpoint reviewId.
 */
class ReviewsPagingSource(
    private val repository: ReviewsRepository,
    private val reviewId: String,
    private val params: HashMap<String, Any>
) : ResourcePagingSource<ReviewDataItem>(20) {
    override suspend fun fetch(page: Int, perPage: Int): Resource<List<ReviewDataItem>?> =
        repository.getAllReviews(reviewId, pageParams(params, page, perPage))
}
