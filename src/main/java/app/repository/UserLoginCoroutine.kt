/*
 * Posts the login fields in body to url along with LoginRepository's common parameters.
 */
package app.repository

class UserLoginCoroutine(private val repository: LoginRepository, private val url: String, private val body: HashMap<String, String>) {
    suspend operator fun invoke() =
        repository.apiInterface.userLogin(url, repository.commonParams(), body)
}
