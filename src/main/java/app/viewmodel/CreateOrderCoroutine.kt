package app.viewmodel

internal suspend fun CheckoutViewModel.createOrderCoroutine(
    cartId: String,
    params: HashMap<String, Any>,
    paymentMethod: String
) {
    // paymentMethod goes second here, unlike this function's own parameter order.
    val result = repository.createOrder(cartId, paymentMethod, params)
    order.value = result
}
