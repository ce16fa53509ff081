package app.repository

//Category
suspend fun ProductCategoryRepository.allCategoriesLambda (endpoint: String) = api.getAllCategories(endpoint, buildParams())
