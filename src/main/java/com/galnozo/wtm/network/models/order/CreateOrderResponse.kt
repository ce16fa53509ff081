package com.galnozo.wtm.network.models.order

/**
 * The order the store created: its number, and how it is paid.
 */
data class CreateOrderResponse(
    val id: Int = 0,
    val number: String = "",
    val payment_method_title: String = "",
    val total: String = ""
)
