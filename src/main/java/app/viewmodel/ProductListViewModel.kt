/*
 * Supplies a paged product list and its filter options. filterFlow builds a ProductPagingSource
 * from the current search query, filter parameters, default data, listener and active-filter flag,
 * and caches pages in viewModelScope. getFilterList fetches filter choices through safeApiCall
 * into filterListLiveData.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.repository.ProductListRepository
import app.viewmodel2.BaseRepository
import app.listeners.FilterListener
import app.network.Resource
import com.galnozo.wtm.network.models.defaultData.DefaultData
import com.galnozo.wtm.network.models.filterSort.FilterResponse
import kotlinx.coroutines.launch
import paging.ProductPagingSource
import java.util.HashMap

class ProductListViewModel(
    private val repository: ProductListRepository
    ) : ViewModel() {

        var searchQuery = ""
        var defaultData: DefaultData? = null
        var filterParams = HashMap<String, Any>()
        var sortKey: String = ""
        lateinit var listener: FilterListener
        var hasActiveFilter: Boolean = false
        val filterFlow = Pager(PagingConfig(pageSize = 20)) {
            // The vars are read each time the pager needs a new source, on first collection and
            // after each invalidation, so changes apply on the next refresh. An unset defaultData
            // or listener throws here.
            ProductPagingSource(repository, searchQuery, filterParams, defaultData!!, listener, hasActiveFilter)
        }.flow.cachedIn(viewModelScope)

    val filterListLiveData = MutableLiveData<Resource<MutableList<FilterResponse?>?>>()

    fun getFilterList(category: String) =
        viewModelScope.launch {
            filterListLiveData.value = BaseRepository.safeApiCall {
                repository.getFilterList(category)
            }
        }
}
