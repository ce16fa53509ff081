/*
 * Fetches post details for a post type and templates, storing safeApiCall result in postDetails.
 */
package app.viewmodel


suspend fun DetailsViewModel.postDetailsCoroutine(
    postType: String,
    postTemplates: HashMap<String, Any>
) {
    postDetails.value =
        repository.safeApiCall {
            repository.getPostDetails(
                postType,
                postTemplates
            )
        }
}
