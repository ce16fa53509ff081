package app.repository

import app.network.ApiService
import app.viewmodel2.BaseRepository

class AddressRepository(
    private val apiInterface: ApiService
) : BaseRepository() {

    /**
     * Same request as LoginRepository.getUserProfile; both pass the token through headers(token).
     */
    suspend fun getUserProfile(apiEndpoint: String, token: String) =
        safeApiCall {
            apiInterface.getUserProfile(apiEndpoint, headers(token))
        }
}
