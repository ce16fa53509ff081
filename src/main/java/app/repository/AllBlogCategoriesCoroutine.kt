package app.repository

class AllBlogCategoriesCoroutine(private val repository: CategoryRepository, private val url: String) {
    /**
     * Takes no body, so only the URL and common params are passed.
     */
    suspend operator fun invoke() =
        repository.apiInterface.allBlogCategories(url, repository.commonParams())
}
