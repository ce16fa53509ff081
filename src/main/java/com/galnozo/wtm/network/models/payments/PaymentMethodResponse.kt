package com.galnozo.wtm.network.models.payments

/**
 * One payment method the store offers.
 */
data class PaymentMethodResponse(
    val id: String = "",
    val title: String = "",
    val description: String = ""
)
