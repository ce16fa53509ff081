package app.repository

import app.viewmodel2.BaseRepository
import api.ApiService

class PageListRepository(private val api: ApiService) : BaseRepository() {

    /**
     * The result type is nullable, so a successful call may still carry null data.
     */
    suspend fun getPaginatedPages(path: String, body: HashMap<String, Any>): Result<PaginatedData?> {
        return safeApiCall {
            val queryParams = buildQueryParams()
            api.fetchPaginatedPages(path, queryParams, body)
        }
    }
}
