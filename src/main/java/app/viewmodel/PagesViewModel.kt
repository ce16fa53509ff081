/*
 * Pages results from PageListRepository twenty at a time, cached in viewModelScope, and also holds
 * a pagesResult LiveData for a Resource of PagesData.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.repository.PageListRepository
import listener.PagesListener
import app.network.Resource
import com.galnozo.wtm.network.models.pagesData.PagesData
import paging.PagesPagingSource

class PagesViewModel(val repository: PageListRepository): ViewModel() {
    val pagesResult = MutableLiveData<Resource<PagesData>>()
    var query = ""
    var params = HashMap<String, Any>()
    lateinit var listener: PagesListener
    /**
     * Each new PagesPagingSource takes query, params and listener as they are at that moment, so
     * assign them before the flow is first collected. An unset lateinit listener throws there.
     */
    val state = Pager(PagingConfig(pageSize = 20)) {
        PagesPagingSource(repository, query, params, listener)
    }.flow.cachedIn(viewModelScope)
}
