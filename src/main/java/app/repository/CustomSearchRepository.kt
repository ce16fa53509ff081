package app.repository

import app.viewmodel2.BaseRepository
import api.ApiService

class CustomSearchRepository(private val apiInterface: ApiService) : BaseRepository() {

    suspend fun fetchCustomSearchData(
        path: String,
        body: HashMap<String, Any>
    ): Result<Something> {
        return safeApiCall {
            val queryParams = buildQueryParams()
            // Argument order matches PageListRepository: path, query params, then body.
            apiInterface.fetchCustomSearch(path, queryParams, body)
        }
    }
}
