/*
 * Exposes page, post and single-item details as LiveData, plus a paged Flow from
 * DetailsPagingSource built from the mutable query, filters and pageSize.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.network.Resource
import app.repository.DetailsRepository
import com.galnozo.wtm.network.models.pageDetailResponse.PageDetailResponse
import com.galnozo.wtm.network.models.postDetailResponse.PostDetailResponse
import com.galnozo.wtm.network.models.postDetailResponse.PostDetailResponseItem
import kotlinx.coroutines.flow.Flow
import paging.DetailsPagingSource

class DetailsViewModel(
    val repository: DetailsRepository
) : ViewModel() {

    val pageDetails =
        MutableLiveData<Resource<PageDetailResponse>>()

    val postDetails =
        MutableLiveData<Resource<PostDetailResponse>>()

    val postDetailItem =
        MutableLiveData<Resource<PostDetailResponseItem>>()
    /**
     * Paging Data
     */
    var query: String = ""
    var filters: HashMap<String, Any> = HashMap()
    /**
     * Passed to DetailsPagingSource on its own, apart from PagingConfig's page size of 10.
     */
    var pageSize: Int = 0

    /**
     * The factory reads query, filters and pageSize each time a paging source is created, so
     * changes apply only after invalidation; cachedIn shares loaded pages within viewModelScope.
     */
    val pagingData: Flow<PagingData<Any>> = Pager(
        config = PagingConfig(pageSize = 10),
        pagingSourceFactory = {
            DetailsPagingSource(repository, query, filters, pageSize)
        }
    ).flow.cachedIn(viewModelScope)
}
