/*
 * Updates shipping for a post type and slug via safeApiCall, writing the result into userProfile
 * rather than shippingMethods.
 */
package app.viewmodel

import app.repository.updateShippingLambda

suspend fun ShippingViewModel.updateShippingCoroutine(
    postType: String,
    postSlug: String,
    requestBody: HashMap<String, Any>
) {
    userProfile.value =
        repository.safeApiCall {
            repository.updateShippingLambda(
                postType,
                postSlug,
                requestBody
            )
        }
}
