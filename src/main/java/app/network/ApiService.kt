package app.network

import org.json.JSONObject

/**
 * Suspending HTTP calls whose outcome comes back as ApiResponse, so callers check isSuccess.
 */
interface ApiService {

    /**
     * Only get accepts an authorization value, and it is optional.
     */
    suspend fun get(url: String, authorization: String? = null): ApiResponse


    suspend fun post(url: String, params: JSONObject): ApiResponse


    suspend fun put(url: String, params: JSONObject): ApiResponse

    suspend fun delete(url: String): ApiResponse

    suspend fun patch(url: String, params: JSONObject): ApiResponse
}
