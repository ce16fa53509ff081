/*
 * Fetches reward and points data with token through BaseRepository.apiCall and publishes it in
 * rewardsData.
 */
package app.viewmodel

import app.viewmodel2.BaseRepository
import app.repository.RewardsAndPointsCoroutine

suspend fun CartViewModel2.cartPointsFetch(token: String) {
    this.rewardsData.value = BaseRepository.apiCall {
        RewardsAndPointsCoroutine(repository, token)
    }
}
