package app.repository

import app.network.ApiService
import app.viewmodel2.BaseRepository

class SplashRepository(
    val apiService: ApiService
) : BaseRepository() {

    /**
     * Neither call here passes a token; both use headers() with no argument.
     */
    suspend fun getDefaultData(apiEndpoint: String) =
        safeApiCall {
            apiService.getDefaultData(apiEndpoint, headers())
        }

    suspend fun getInitData(apiEndpoint: String) =
        safeApiCall {
            apiService.getInitData(apiEndpoint, headers())
        }
}
