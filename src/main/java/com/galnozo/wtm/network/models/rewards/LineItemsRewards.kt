/*
 * One cart line for the rewards discount call: product id and quantity, both mutable.
 */
package com.galnozo.wtm.network.models.rewards

data class LineItemsRewards(
    var product_id: String = "",
    var quantity: Int = 0
)
