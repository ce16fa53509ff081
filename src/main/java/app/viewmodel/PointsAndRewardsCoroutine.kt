/*
 * Fetches reward settings from url through safeApiCall and publishes the Resource to
 * rewardsResult.
 */
package app.viewmodel

internal suspend fun RewardsViewModel.pointsAndRewardsCoroutine(url: String) {
    val result = repository.safeApiCall { repository.getRewardsAndPoints(url) }
    rewardsResult.value = result
}
