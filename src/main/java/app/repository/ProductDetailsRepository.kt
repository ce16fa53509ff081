/*
 * Loads product-page data through four ApiService calls, each given a caller-built endpoint and
 * wrapped in the inherited safeApiCall.
 */
package app.repository

import app.network.ApiService
import app.viewmodel2.BaseRepository

class ProductDetailsRepository(
    val apiService: ApiService
) : BaseRepository() {

    /**
     * None of these calls passes a token; each uses headers() with no argument.
     */
    suspend fun getProductVariations(apiEndpoint: String) =
        safeApiCall {
            apiService.getProductVariations(apiEndpoint, headers())
        }

    suspend fun getRelatedProducts(apiEndpoint: String) =
        safeApiCall {
            apiService.getRelatedProducts(apiEndpoint, headers())
        }

    /**
     * The caller's params map goes to the service unchanged; nothing is added or checked here.
     */
    suspend fun getProductReviews(apiEndpoint: String, params: HashMap<String, Any>) =
        safeApiCall {
            apiService.getProductReviews(apiEndpoint, params, headers())
        }

    /**
     * Only the endpoint is sent; no product or user id is added here.
     */
    suspend fun getRewardsAndPoints(apiEndpoint: String) =
        safeApiCall {
            apiService.getRewardsAndPoints(apiEndpoint, headers())
        }
}
