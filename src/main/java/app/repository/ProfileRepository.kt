package app.repository

import app.viewmodel2.BaseRepository
import api.ApiService

class ProfileRepository(
    private val apiInterface: ApiService
) : BaseRepository() {

    suspend fun getUserProfile(
        accessKey: String,
        authHeader: String
    ): Result<AccountUserProfile> {
        return safeApiCall {
            // authHeader goes into the query parameters, not an HTTP header; accessKey is passed
            // separately.
            val queryParams = buildQueryParams(authHeader)
            apiInterface.fetchUserProfile(accessKey, queryParams)
        }
    }
}
