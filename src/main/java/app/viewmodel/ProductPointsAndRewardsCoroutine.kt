package app.viewmodel


suspend fun ProductDetailsViewModel.productPointsAndRewardsCoroutine(productId: String) {
    // The wrapped rewards-and-points result is published to pointsAndRewards.
    pointsAndRewards.value = repository.getRewardsAndPoints(productId)
}
