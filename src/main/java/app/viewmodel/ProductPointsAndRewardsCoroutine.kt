package app.viewmodel

import app.viewmodel2.BaseRepository

suspend fun ProductDetailsViewModel.productPointsAndRewardsCoroutine(productId: String) {
    // The wrapped rewards-and-points result is published to pointsAndRewards.
    pointsAndRewards.value = BaseRepository.safeApiCall { repository.rewardsAndPoints(productId) }
}
