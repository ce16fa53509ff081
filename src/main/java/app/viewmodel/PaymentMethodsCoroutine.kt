package app.viewmodel

internal suspend fun PaymentsViewModel.paymentMethodsCoroutine(subtotal: String) {
    val result =
        repository.getPaymentMethods(subtotal)
    // Subtotal is passed as text; assigning value needs the main thread.
    paymentMethods.value = result
}
