/*
 * Sends account deletion through ApiService, packing the user id and auth token with buildBody()
 * rather than headers.
 */
package app.repository

import app.viewmodel2.BaseRepository
import app.network.ApiService

class SettingsRepository(private val apiInterface: ApiService) : BaseRepository() {
    suspend fun deleteUser(
        endpoint: String,
        userId: String,
        authToken: String
    ) = apiInterface.deleteUser(endpoint, buildBody(userId, authToken))
}
