package app.repository

import app.network.ApiService
import app.viewmodel2.BaseRepository

/**
 * Backs the login and verify-user wrappers, which read apiInterface directly.
 */
class LoginRepository(
    val apiInterface: ApiService
) : BaseRepository() {

    // Registers with e-mail and password only; the social and profile fields are sent empty
    suspend fun registerUser(apiEndpoint: String, email: String, password: String) =
        safeApiCall {
            // Unlike the two calls below, registration passes headers() with no token.
            apiInterface.registerUser(
                apiEndpoint,
                headers(),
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
            apiInterface.getUserProfile(apiEndpoint, headers(token))
        }

    /**
     * Needs the same token as getUserProfile, passed through headers(token).
     */
    suspend fun getUserAuthCookies(apiEndpoint: String, token: String) =
        safeApiCall {
            apiInterface.getUserAuthCookies(apiEndpoint, headers(token))
        }
}
