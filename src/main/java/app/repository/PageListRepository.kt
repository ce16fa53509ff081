/*
 * Requests paged pages data from a caller-given path with a body map. The Resource's payload type
 * is nullable, so callers must handle a null PagesData.
 */
package app.repository

import app.viewmodel2.BaseRepository
import app.network.ApiService
import app.network.Resource
import com.galnozo.wtm.network.models.pagesData.PagesData

class PageListRepository(private val api: ApiService) : BaseRepository() {

    suspend fun getPaginatedPages(path: String, body: HashMap<String, Any>): Resource<PagesData?> {
        return safeApiCall {
            val queryParams = buildQueryParams()
            api.fetchPaginatedPages(path, queryParams, body)
        }
    }
}
