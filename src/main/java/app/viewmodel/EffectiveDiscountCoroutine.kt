package app.viewmodel

import com.galnozo.wtm.network.models.rewards.EffectiveRewardsDiscountModel

internal suspend fun RewardsViewModel.effectiveDiscountCoroutine(
    discountCode: String,
    model: EffectiveRewardsDiscountModel
) {
    val result = repository.safeApiCall { repository.getEffectiveDiscount(discountCode, model) }
    // Main thread only: the value setter throws when called from another thread.
    discountsResult.value = result
}
