package app.repository

import app.viewmodel2.BaseRepository
import api.ApiConfig
import api.ApiService

class MyAppsRepository(
    private val api: ApiService
) : BaseRepository() {

    suspend fun logout(): Result<Something> {
        return safeApiCall { api.logout(getHeaders()) }
    }

    /**
     * Rebuilt on every call, so the Authorization header uses whatever ApiConfig.accessToken holds
     * at logout time.
     */
    private fun getHeaders(): HashMap<String, String> = hashMapOf(
        "Authorization" to "Bearer ${ApiConfig.accessToken}",
        "key" to "YOUR_API_KEY",
        "Content-Type" to "application/json",
        "X-App-Device-Type" to "Android"
    )
}
