/*
 * Supplies a paged Flow from QueryPagingSource over the repository, using the current query and
 * filters.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.repository.PostListRepository
import kotlinx.coroutines.flow.Flow
import paging.QueryPagingSource

class PagedListViewModel(
    val repository: PostListRepository
) : ViewModel() {

    var query: String = ""
    var filters: HashMap<String, Any> = HashMap()

    /**
     * Query and filters are read each time a paging source is created, so new values apply after
     * invalidation.
     */
    val pagingData: Flow<PagingData<Any>> = Pager(
        config = PagingConfig(pageSize = 10),
        pagingSourceFactory = {
            QueryPagingSource(repository, query, filters)
        }
    ).flow.cachedIn(viewModelScope)
}
