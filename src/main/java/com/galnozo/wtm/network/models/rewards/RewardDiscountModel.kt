/*
 * Effective rewards discount response; the value is null when absent.
 */
package com.galnozo.wtm.network.models.rewards

data class RewardDiscountModel(
    val effective_discount_value: Double? = null
)
