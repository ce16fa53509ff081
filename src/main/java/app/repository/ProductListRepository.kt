package app.repository

import app.api.ApiService
import app.api.Resource
import app.viewmodel2.BaseRepository
import com.galnozo.wtm.network.models.asyncDashboard.Value

class ProductListRepository constructor(val apiInterface: ApiService) : BaseRepository() {
    /**
     * Unlike the invoke wrappers, this goes through safeApiCall and returns a Resource.
     */
    suspend fun getNewProducts(url: String, hashMap: HashMap<String, Any>): Resource<List<Value>> = safeApiCall { apiInterface.newProducts(url, commonParams(), hashMap) }
}
