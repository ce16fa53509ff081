package app.repository

//Details
suspend fun ProductDetailsRepository.newProductsLambda (endpoint: String, query: HashMap<String, Any>) = api.getNewProducts(endpoint, buildParams(), query)
