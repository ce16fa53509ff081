package app.repository

import app.viewmodel2.BaseRepository
import api.ApiService

class CategoryRepository(private val apiInterface: ApiService) : BaseRepository() {

    suspend fun getCustomPageList(accessKey: String): Result<CustomPageList> {
        return safeApiCall {
            // Query params are built on each call, inside safeApiCall, with no auth value.
            val queryParams = buildQueryParams()
            apiInterface.fetchCustomPageList(accessKey, queryParams)
        }
    }
}
