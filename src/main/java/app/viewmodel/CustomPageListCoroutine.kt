/*
 * Loads the custom page list for pageKey and publishes it to pageListResult.
 */
package app.viewmodel

internal suspend fun CustomPageViewModel.customPageListCoroutine(pageKey: String) {
    val result = repository.getCustomPageList(pageKey)
    pageListResult.value = result
}
