package app.repository

import app.network.ApiService
import app.viewmodel2.BaseRepository

class BillingRepository(
    private val apiService: ApiService
) : BaseRepository() {

    suspend fun updateBillingDetails(
        apiEndpoint: String,
        token: String,
        params: HashMap<String, Any>
    ) = safeApiCall {
        // Here params comes after headers(token), unlike getProductReviews, where it comes first.
        apiService.updateBillingDetails(apiEndpoint, headers(token), params)
    }
}
