/*
 * Fetches the blog categories for categoryKey and publishes them to blogCategoriesResult.
 */
package app.viewmodel

internal suspend fun CustomPageViewModel.customPageBlogCategoriesCoroutine(categoryKey: String) {
    val result = repository.getAllBlogCategories(categoryKey)
    blogCategoriesResult.value = result
}
