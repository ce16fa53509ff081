/*
 * Fetches the filter list at url through ProductListRepository's API and common parameters.
 */
package app.repository

class FilterListCoroutine(private val repository: ProductListRepository, private val url: String) {
    suspend operator fun invoke() =
        repository.apiInterface.filterList(url, repository.commonParams())
}
