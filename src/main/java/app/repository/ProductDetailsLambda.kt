/*
 * Requests product details from the endpoint with parameters from buildParams(), which gets no
 * token.
 */
package app.repository

suspend fun ProductDetailsRepository.productDetailsLambda (endpoint: String) = apiService.getProductDetails(endpoint, buildParams())
