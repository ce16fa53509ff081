/*
 * Serves product-list requests over ApiService. New products are wrapped by safeApiCall into a
 * Resource, while the filter list is delegated to FilterListCoroutine.
 */
package app.repository

import app.network.ApiService
import app.network.Resource
import app.viewmodel2.BaseRepository
import com.galnozo.wtm.network.models.asyncDashboard.Value

class ProductListRepository constructor(val apiInterface: ApiService) : BaseRepository() {
    /**
     * The caller's query is sent after the common parameters, and the result is returned as a
     * Resource.
     */
    suspend fun getNewProducts(url: String, query: HashMap<String, Any>): Resource<List<Value>> = safeApiCall { apiInterface.newProducts(url, commonParams(), query) }

    /** The store's filter groups at url, as FilterListCoroutine fetches them. */
    suspend fun getFilterList(url: String) = FilterListCoroutine(this, url)()
}
