package app.repository

//Details
suspend fun ProductDetailsRepository.newProductsLambda (endpoint: String, query: HashMap<String, Any>) = apiService.getNewProducts(endpoint, buildParams(), query)
