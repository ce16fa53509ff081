/*
 * Loads product details from a URL via BaseRepository.safeApiCall into productDetails.
 */
package app.viewmodel

import app.repository.productDetailsLambda
import app.viewmodel2.BaseRepository

suspend fun ProductDetailsViewModel.productDetailsCoroutine(url: String) {
    productDetails.value = BaseRepository.safeApiCall { repository.productDetailsLambda(url) }
}
