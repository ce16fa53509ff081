/*
 * Logs the user out by sending a fixed header map to the ApiService inside safeApiCall, with an
 * empty model as the result type.
 */
package app.repository

import app.viewmodel2.BaseRepository
import config.ApiConfig
import app.network.ApiService
import app.network.Resource
import com.galnozo.wtm.network.models.adminLogout.EmptyClass

class MyAppsRepository(
    val apiService: ApiService
) : BaseRepository() {

    suspend fun logout(): Resource<EmptyClass> {
        return safeApiCall { apiService.logout(getHeaders()) }
    }

    /**
     * A new map is built on each call, so the bearer token is read from ApiConfig when the request
     * is made.
     */
    private fun getHeaders(): HashMap<String, String> = hashMapOf(
        "Authorization" to "Bearer ${ApiConfig.accessToken}",
        "key" to "YOUR_API_KEY",
        "Content-Type" to "application/json",
        "X-App-Device-Type" to "Android"
    )
}
