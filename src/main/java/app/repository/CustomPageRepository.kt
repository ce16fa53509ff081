/*
 * Reads two lists from the ApiService, custom pages and blog categories, each keyed by an access
 * key. Both calls build query params without an auth token and run inside safeApiCall, so each
 * returns a Resource.
 */
package app.repository

import app.viewmodel2.BaseRepository
import app.network.ApiService
import app.network.Resource
import com.galnozo.wtm.network.models.blogCategories.BlogCategories
import com.galnozo.wtm.network.models.customApi.pages.CustomPageList

class CustomPageRepository(private val apiInterface: ApiService) : BaseRepository() {

    suspend fun getCustomPageList(accessKey: String): Resource<CustomPageList> {
        return safeApiCall {
            val queryParams = buildQueryParams()
            apiInterface.fetchCustomPageList(accessKey, queryParams)
        }
    }

    suspend fun getAllBlogCategories(accessKey: String): Resource<BlogCategories> {
        return safeApiCall {
            val queryParams = buildQueryParams()
            apiInterface.fetchBlogCategories(accessKey, queryParams)
        }
    }
}
