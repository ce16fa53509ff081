/*
 * Holds how many reward points are applied, 0 by default.
 */
package com.galnozo.wtm.network.models.rewards

data class RewardPointsDetails(
    val appliedPoints: Int = 0
)
