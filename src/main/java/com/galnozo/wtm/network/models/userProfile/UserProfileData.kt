/*
 * The user's profile: id, name parts, email, billing and shipping addresses and a reward points
 * balance that is 0 by default.
 */
package com.galnozo.wtm.network.models.userProfile

data class UserProfileData(
    val id: Int? = null,
    val email: String? = null,
    val first_name: String? = null,
    val last_name: String? = null,
    val name: String? = null,
    val billing: Billing? = null,
    val shipping: Shipping? = null,
    val ams_rewards_points_balance: Int = 0
)
