package app.viewmodel

internal suspend fun RewardsViewModel.pointsAndRewardsCoroutine(userId: String) {
    val result = repository.safeApiCall { repository.getRewardsAndPoints(userId) }
    // Must resume on the main thread, since setting value elsewhere throws.
    rewardsResult.value = result
}
