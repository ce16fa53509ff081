package app.repository

import app.network.ApiService
import app.viewmodel2.BaseRepository

class ProductDetailsRepository(
    val apiService: ApiService
) : BaseRepository() {

    /**
     * None of these calls passes a token; each uses b() with no argument.
     */
    suspend fun getProductVariations(apiEndpoint: String) =
        safeApiCall {
            apiService.getProductVariations(apiEndpoint, b())
        }

    suspend fun getRelatedProducts(apiEndpoint: String) =
        safeApiCall {
            apiService.getRelatedProducts(apiEndpoint, b())
        }

    /**
     * params goes to the request unchanged; this repository adds no keys to it.
     */
    suspend fun getProductReviews(apiEndpoint: String, params: HashMap<String, Any>) =
        safeApiCall {
            apiService.getProductReviews(apiEndpoint, params, b())
        }

    suspend fun getRewardsAndPoints(apiEndpoint: String) =
        safeApiCall {
            apiService.getRewardsAndPoints(apiEndpoint, b())
        }
}
