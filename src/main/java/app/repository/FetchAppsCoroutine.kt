/*
 * Fetches apps through MyAppsRepository's service, using its built headers and the caller's
 * params.
 */
package app.repository

class FetchAppsCoroutine(private val repository: MyAppsRepository, private val params: HashMap<String, Any>) {
    suspend operator fun invoke() =
        repository.apiService.fetchApps(repository.buildHeaders(), params)
}
