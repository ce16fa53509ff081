package app.viewmodel

internal suspend fun CheckoutViewModel.paymentMethodsCoroutine(subtotal: String) {
    val result =
        repository.safeApiCall { repository.getPaymentMethods(subtotal) }
    // Subtotal is passed as text; assigning value needs the main thread.
    paymentMethods.value = result
}
