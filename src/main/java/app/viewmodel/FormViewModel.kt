/*
 * Pages form entries from the orders repository twenty at a time, with the flow cached in
 * viewModelScope so later collectors reuse pages already loaded.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.repository.MyOrdersRepository
import listener.FormListener
import paging.FormPagingSource

class FormViewModel(val repository: MyOrdersRepository): ViewModel() {
    var title: String = ""
    val params = HashMap<String, Any>()
    var endpoint = ""
    lateinit var listener: FormListener
    /**
     * The factory reads title, params, endpoint and listener each time it builds a source, so set
     * them before the first collection. An unset listener throws
     * UninitializedPropertyAccessException. A change takes effect only when a new source is built.
     * The first load asks for 60 items, because initialLoadSize defaults to three pages.
     */
    val state = Pager(PagingConfig(pageSize = 20)) {
        FormPagingSource(repository, title, params, endpoint, listener)
    }.flow.cachedIn(viewModelScope)

    init {
        // Result holder that is created but never kept
        MutableLiveData<Any>()
    }
}
