/*
 * Loads the user profile for an access key. The authHeader goes into buildQueryParams, and the
 * result comes back wrapped in a Resource from safeApiCall.
 */
package app.repository

import app.viewmodel2.BaseRepository
import app.network.ApiService
import app.network.Resource
import com.galnozo.wtm.network.models.userProfile.UserProfileData

class ProfileRepository(
    val apiInterface: ApiService
) : BaseRepository() {

    suspend fun getUserProfile(
        accessKey: String,
        authHeader: String
    ): Resource<UserProfileData> {
        return safeApiCall {
            val queryParams = buildQueryParams(authHeader)
            apiInterface.fetchUserProfile(accessKey, queryParams)
        }
    }
}
