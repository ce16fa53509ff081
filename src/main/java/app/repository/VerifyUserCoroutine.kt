/*
 * Verifies username at url by sending it as the only entry, under key username, of a new body map.
 */
package app.repository

class VerifyUserCoroutine(private val repository: LoginRepository, private val url: String, val username: String) {
    suspend operator fun invoke() =
        repository.apiInterface.verifyUser(url, repository.commonParams(), HashMap<String, String>().apply { put("username", username) })
}
