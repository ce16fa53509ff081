/*
 * Fetches a list of order items. The caller's auth token goes into buildQueryParams, while key and
 * params pass to the ApiService unchanged, all inside safeApiCall.
 */
package app.repository

import app.viewmodel2.BaseRepository
import app.network.ApiService
import app.network.Resource
import com.galnozo.wtm.network.models.order.OrderResponseItem

class MyOrdersRepository(private val api: ApiService) : BaseRepository() {

    suspend fun getOrderDetails(
        key: String,
        authToken: String,
        params: HashMap<String, Any>
    ): Resource<List<OrderResponseItem>> {
        return safeApiCall {
            val queryParams = buildQueryParams(authToken)
            api.fetchOrderDetails(key, queryParams, params)
        }
    }
}
