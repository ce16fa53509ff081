package app.repository

import app.api.ApiService
import app.viewmodel2.BaseRepository

class SplashRepository(
    private val api: ApiService
) : BaseRepository() {

    /**
     * Neither call here passes a token; both use b() with no argument.
     */
    suspend fun getDefaultData(apiEndpoint: String) =
        safeApiCall {
            api.getDefaultData(apiEndpoint, b())
        }

    suspend fun getInitData(apiEndpoint: String) =
        safeApiCall {
            api.getInitData(apiEndpoint, b())
        }
}
