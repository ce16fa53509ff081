package app.repository

import app.viewmodel2.BaseRepository
import api.ApiService

class CustomPageRepository(private val apiInterface: ApiService) : BaseRepository() {

    /**
     * Same request as CategoryRepository.getCustomPageList; both build query params without an
     * auth value.
     */
    suspend fun getCustomPageList(accessKey: String): Result<CustomPageList> {
        return safeApiCall {
            val queryParams = buildQueryParams()
            apiInterface.fetchCustomPageList(accessKey, queryParams)
        }
    }

    suspend fun getAllBlogCategories(accessKey: String): Result<AllBlogCategoriesModel> {
        return safeApiCall {
            // No auth value is passed to buildQueryParams here either.
            val queryParams = buildQueryParams()
            apiInterface.fetchBlogCategories(accessKey, queryParams)
        }
    }
}
