/*
 * Exposes a paged list built from MyAppsPagingSource and a logout result that myAppsLogoutFetch
 * fills. The pager reads locationRootTo and listener each time it creates a paging source. Both
 * must therefore be set before the flow is first collected.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.repository.MyAppsRepository
import listener.MyAppsListener
import app.network.Resource
import com.galnozo.wtm.network.models.adminLogout.EmptyClass
import paging.MyAppsPagingSource

class MyAppsViewModel(
    val repository : MyAppsRepository
) : ViewModel() {

    var locationRootTo : String = ""

    val logoutResult = MutableLiveData<Resource<EmptyClass>>()

    /**
     * Reading this before it is set throws UninitializedPropertyAccessException.
     */
    lateinit var listener : MyAppsListener

    // Paged list, cached for the lifetime of the view model
    val logoutState = Pager(
        PagingConfig(
            pageSize = 20
        )
    ){
        MyAppsPagingSource(repository,locationRootTo,listener)
    }.flow.cachedIn(viewModelScope)

}
