/*
 * Fetches blog categories with token through BaseRepository.apiCall and publishes them in
 * blogCategories.
 */
package app.viewmodel

import app.viewmodel2.BaseRepository
import app.repository.AllBlogCategoriesCoroutine

suspend fun CategoryViewModel.categoryBlogFetch(token: String) {
    this.blogCategories.value = BaseRepository.apiCall {
        AllBlogCategoriesCoroutine(repository, token)
    }
}
