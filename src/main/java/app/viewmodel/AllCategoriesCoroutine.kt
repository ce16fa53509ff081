/*
 * Fetches categories for one post type via safeApiCall and stores the result in productCategories.
 */
package app.viewmodel

import app.repository.allCategoriesLambda

suspend fun ProductCategoryViewModel.allCategoriesCoroutine(
    postType: String
) {
    productCategories.value =
        repository.safeApiCall {
            repository.allCategoriesLambda(
                postType
            )
        }
}
