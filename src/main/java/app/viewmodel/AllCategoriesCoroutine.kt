package app.viewmodel

import app.repository.AllCategoriesLambda

suspend fun ProductCategoryViewModel.allCategoriesCoroutine(
    postType: String
) {
    // Direct value assignment; callers must be on the main thread.
    productCategories.value =
        repository.safeApiCall(
            AllCategoriesLambda(
                repository,
                postType
            )
        )
}
