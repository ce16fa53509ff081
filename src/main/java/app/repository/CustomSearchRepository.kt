/*
 * Posts a caller-built body to a caller-chosen search path, adds query params from
 * buildQueryParams, and returns the results as a Resource holding a list of Value items.
 */
package app.repository

import app.viewmodel2.BaseRepository
import app.network.ApiService
import app.network.Resource
import com.galnozo.wtm.network.models.asyncDashboard.Value

class CustomSearchRepository(private val apiInterface: ApiService) : BaseRepository() {

    suspend fun fetchCustomSearchData(
        path: String,
        body: HashMap<String, Any>
    ): Resource<List<Value>> {
        return safeApiCall {
            val queryParams = buildQueryParams()
            apiInterface.fetchCustomSearch(path, queryParams, body)
        }
    }
}
