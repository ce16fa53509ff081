package app.viewmodel

import app.repository.UpdateShippingLambda

suspend fun ShippingViewModel.updateShippingCoroutine(
    postType: String,
    postSlug: String,
    requestBody: HashMap<String, Any>
) {
    // Observers of userProfile, not shippingMethods, receive this update's result.
    userProfile.value =
        repository.safeApiCall(
            UpdateShippingLambda(
                repository,
                postType,
                postSlug,
                requestBody
            )
        )
}
