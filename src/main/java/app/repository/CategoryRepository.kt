/*
 * Fetches the custom page list for an access key through the shared ApiService, wrapping the call
 * in safeApiCall so callers receive a Resource instead of a raw response.
 */
package app.repository

import app.viewmodel2.BaseRepository
import app.network.ApiService
import app.network.Resource
import com.galnozo.wtm.network.models.customApi.pages.CustomPageList

class CategoryRepository(val apiInterface: ApiService) : BaseRepository() {

    suspend fun getCustomPageList(accessKey: String): Resource<CustomPageList> {
        return safeApiCall {
            val queryParams = buildQueryParams()
            apiInterface.fetchCustomPageList(accessKey, queryParams)
        }
    }
}
