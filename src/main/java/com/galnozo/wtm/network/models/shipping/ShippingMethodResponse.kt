package com.galnozo.wtm.network.models.shipping

/**
 * One shipping method the store offers for the cart and the address's country.
 */
data class ShippingMethodResponse(
    val id: String = "",
    val method_id: String = "",
    val title: String = "",
    val description: String = "",
    val cost: String = ""
)
