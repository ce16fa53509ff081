package app.viewmodel

internal suspend fun CheckoutViewModel.paymentMethodsCoroutine(url: String) {
    val result =
        repository.safeApiCall { repository.getPaymentMethods(url) }
    // Assigning value needs the main thread.
    paymentMethods.value = result
}
