package com.galnozo.wtm.network.models.rewards

/**
 * Request body for the effective-discount call: the user, the points to redeem and the cart lines.
 */
data class EffectiveRewardsDiscountModel(
    val user_id: String,
    val points: String,
    val line_items: ArrayList<LineItemsRewards>
)
