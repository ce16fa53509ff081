package app.repository

class RewardsAndPointsCoroutine2(private val repository: CartRepository, private val url: String) {
    /**
     * Not wrapped in safeApiCall, so callers get the raw API result.
     */
    suspend operator fun invoke() =
        repository.apiInterface.rewardsAndPoints(url, repository.commonParams())
}
