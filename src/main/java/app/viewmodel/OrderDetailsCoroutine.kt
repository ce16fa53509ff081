package app.viewmodel

import com.galnozo.wtm.network.models.order.GetOrderDetails

internal suspend fun PaymentsViewModel.orderDetailsCoroutine(orderId: String, request: GetOrderDetails) {
    val result = repository.getOrderDetails(orderId, request)
    // The result goes to actionResult; setting it off the main thread throws.
    actionResult.value = result
}
