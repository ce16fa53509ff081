/*
 * Pages ratings from CustomSearchRepository twenty at a time, cached in viewModelScope.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.repository.CustomSearchRepository
import paging.RatingPagingSource

class RatingViewModel(val repository: CustomSearchRepository): ViewModel() {
    var title = ""
    var params = HashMap<String, Any>()

    /**
     * title and params are read when each RatingPagingSource is built, so a change applies only to
     * the next source.
     */
    val state = Pager(PagingConfig(pageSize = 20)) {
        RatingPagingSource(repository, title, params)
    }.flow.cachedIn(viewModelScope)

}
