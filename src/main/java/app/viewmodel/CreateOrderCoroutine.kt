package app.viewmodel

internal suspend fun CheckoutViewModel.createOrderCoroutine(
    cartId: String,
    params: HashMap<String, Any>,
    userToken: String
) {
    // userToken goes second here, unlike this function's own parameter order.
    val result = repository.createOrder(cartId, userToken, params)
    order.value = result
}
