package app.repository

import app.network.ApiService
import app.viewmodel2.BaseRepository

class WebviewRepository(
    private val apiService: ApiService
) : BaseRepository() {

    /**
     * The endpoint is passed whole; nothing is added besides headers().
     */
    suspend fun getCustomApiData(apiEndpoint: String) =
        safeApiCall {
            apiService.getCustomApiData(apiEndpoint, headers())
        }
}
