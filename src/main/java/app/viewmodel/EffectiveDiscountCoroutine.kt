/*
 * Asks the repository what model's points take off at url, through safeApiCall, and publishes the
 * Resource to discountsResult.
 */
package app.viewmodel

import com.galnozo.wtm.network.models.rewards.EffectiveRewardsDiscountModel

internal suspend fun RewardsViewModel.effectiveDiscountCoroutine(
    url: String,
    model: EffectiveRewardsDiscountModel
) {
    val result = repository.safeApiCall { repository.getEffectiveDiscount(url, model) }
    discountsResult.value = result
}
