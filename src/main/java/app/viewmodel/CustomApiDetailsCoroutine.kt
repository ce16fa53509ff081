/*
 * Fetches data from a caller-supplied URL via safeApiCall and stores it in postDetailItem.
 */
package app.viewmodel


suspend fun DetailsViewModel.customApiDetailsCoroutine(
    customUrl: String
) {
    postDetailItem.value =
        repository.safeApiCall {
            repository.getCustomApiData(
                customUrl
            )
        }
}
