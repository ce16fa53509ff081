/*
 * Fetches page details for a slug and language via safeApiCall; repository gets endpoint first.
 */
package app.viewmodel


suspend fun DetailsViewModel.pageDetailsCoroutine(
    slug: String,
    language: String,
    endpoint: String
) {
    pageDetails.value =
        repository.safeApiCall {
            repository.getPageDetails(
                endpoint,
                slug,
                language
            )
        }
}
