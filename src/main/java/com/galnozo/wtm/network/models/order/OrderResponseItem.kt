package com.galnozo.wtm.network.models.order

/**
 * One of the user's orders, as the store's orders list gives it: what the orders list and the
 * order's screen show.
 */
data class OrderResponseItem(
    val id: Int,
    val number: String?,
    val status: String?,
    val date_created: String?,
    val payment_method_title: String?,
    val line_items: List<OrderLineItem>?,
    val shipping_total: String?,
    val discount_total: String?,
    val total: String?
)

/** A product line of an order. */
data class OrderLineItem(val name: String?, val quantity: Int, val total: String?)
