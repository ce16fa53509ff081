/*
 * Each call asks the cart repository's API for rewards and points at url, sending the repository's
 * common parameters.
 */
package app.repository

import com.galnozo.wtm.network.models.rewards.RewardsData

class RewardsAndPointsCoroutine(private val repository: CartRepository, private val url: String) : suspend () -> RewardsData {
    /**
     * Not wrapped in safeApiCall, so callers get the raw API result.
     */
    override suspend operator fun invoke() =
        repository.apiInterface.rewardsAndPoints(url, repository.commonParams())
}
