/*
 * Loads the details of orderId with request through safeApiCall and publishes the result to
 * actionResult.
 */
package app.viewmodel

import com.galnozo.wtm.network.models.order.GetOrderDetails

internal suspend fun CheckoutViewModel.orderDetailsCoroutine(orderId: String, request: GetOrderDetails) {
    val result = repository.safeApiCall { repository.getOrderDetails(orderId, request) }
    actionResult.value = result
}
