/*
 * Assigns the result of repository.getRewardsAndPoints directly, without
 * BaseRepository.safeApiCall.
 */
package app.viewmodel


suspend fun ProductDetailsViewModel.productPointsAndRewardsCoroutine(url: String) {
    pointsAndRewards.value = repository.getRewardsAndPoints(url)
}
