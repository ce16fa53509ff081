package com.galnozo.wtm.network.models.shipping

/**
 * Shipping methods request body: the address's country and the cart's lines
 * ({product_id, variation_id, quantity}).
 */
data class ShippingMethodModel(
    val country: String = "",
    val line_items: List<Map<String, Any>> = emptyList()
)
