package app.repository

import app.api.ApiService
import app.viewmodel2.BaseRepository

class LoginRepository(
    private val apiService: ApiService
) : BaseRepository() {

    // Registers with e-mail and password only; the social and profile fields are sent empty
    suspend fun registerUser(apiEndpoint: String, email: String, password: String) =
        safeApiCall {
            // Unlike the two calls below, registration passes b() with no token.
            apiService.registerUser(
                apiEndpoint,
                b(),
                HashMap<String, Any>().apply {
                    // All eight keys are always sent, even the empty ones, so the body shape stays
                    // fixed.
                    put("email", email)
                    put("password", password)
                    put("first_name", "")
                    put("last_name", "")
                    put("register_type", "0")
                    put("social_access_token", "")
                    put("social_id", "")
                    put("phone", "")
                }
            )
        }

    suspend fun getUserProfile(apiEndpoint: String, token: String) =
        safeApiCall {
            apiService.getUserProfile(apiEndpoint, b(token))
        }

    /**
     * Needs the same token as getUserProfile, passed through b(token).
     */
    suspend fun getUserAuthCookies(apiEndpoint: String, token: String) =
        safeApiCall {
            apiService.getUserAuthCookies(apiEndpoint, b(token))
        }
}
