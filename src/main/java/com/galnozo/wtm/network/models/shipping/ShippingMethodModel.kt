package com.galnozo.wtm.network.models.shipping

/**
 * Shipping methods request body: the address's country, the cart's lines
 * ({product_id, variation_id, quantity}) and the applied coupons that give free shipping.
 */
data class ShippingMethodModel(
    val country: String = "",
    val line_items: List<Map<String, Any>> = emptyList(),
    val coupons: List<Coupons> = emptyList()
)
