package com.galnozo.wtm.network.models.cart

/**
 * A store coupon: discount_type "percent" takes amount per cent off, any other type amount off
 * the cart; minimum_amount is the least cart subtotal it applies to ("" for none).
 */
data class CouponModelElement(
    val code: String? = null,
    val amount: String? = null,
    val free_shipping: Boolean? = null,
    val discount_type: String? = null,
    val minimum_amount: String? = null
)
