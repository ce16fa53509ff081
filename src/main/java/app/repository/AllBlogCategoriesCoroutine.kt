/*
 * Fetches the blog categories at url through CategoryRepository's API, sending the repository's
 * common parameters with the request.
 */
package app.repository

import com.galnozo.wtm.network.models.blogCategories.BlogCategories

class AllBlogCategoriesCoroutine(private val repository: CategoryRepository, private val url: String) : suspend () -> BlogCategories {
    override suspend operator fun invoke() =
        repository.apiInterface.allBlogCategories(url, repository.commonParams())
}
