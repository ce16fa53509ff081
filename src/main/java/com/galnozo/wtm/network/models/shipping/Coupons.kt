/*
 * An applied coupon's code and amount, both mutable and empty by default.
 */
package com.galnozo.wtm.network.models.shipping

data class Coupons(
    var code: String = "",
    var amount: String = ""
)
