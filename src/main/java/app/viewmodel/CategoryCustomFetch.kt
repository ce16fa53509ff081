/*
 * Stores the repository's custom page list for token in customPages.
 */
package app.viewmodel


suspend fun CategoryViewModel.categoryCustomFetch(token: String) {
    this.customPages.value = repository.getCustomPageList(token)
}
