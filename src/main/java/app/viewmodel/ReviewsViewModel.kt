/*
 * Pages reviews from ReviewsRepository twenty at a time and holds LiveData for a rating result and
 * a review submission, which submitReviewCoroutine fills.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.repository.ReviewsRepository
import app.network.Resource
import com.galnozo.wtm.network.models.reviewRating.ReviewRatingData
import com.galnozo.wtm.network.models.submitReview.SubmitReviewData
import paging.ReviewsPagingSource

class ReviewsViewModel(val repository: ReviewsRepository): ViewModel() {
    var reviewId = ""
    var params = HashMap<String, Any>()
    /**
     * The factory reads reviewId and params when it builds each ReviewsPagingSource, so set them
     * before the first collection. Changing them later affects only sources built afterwards.
     */
    val state = Pager(PagingConfig(pageSize = 20)) {
        ReviewsPagingSource(repository, reviewId, params)
    }.flow.cachedIn(viewModelScope)

    val ratingResult = MutableLiveData<Resource<ReviewRatingData>>()
    val submitResult = MutableLiveData<Resource<SubmitReviewData>>()
}
