package com.galnozo.wtm.network.models.cart

data class CouponModelElement(
    val code: String? = null,
    val amount: String? = null,
    val free_shipping: Boolean? = null
)
