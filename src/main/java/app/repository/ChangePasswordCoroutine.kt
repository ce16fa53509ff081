/*
 * Requests a password change at url for userId, which goes into the common parameters as
 * partnerId, with body passed alongside.
 */
package app.repository

class ChangePasswordCoroutine(
    private val repository: ProfileRepository,
    private val url: String,
    private val userId: String,
    private val body: HashMap<String, String>
) {
    suspend operator fun invoke() =
        repository.apiInterface.changePassword(url, repository.commonParams(partnerId = userId), body)
}
