package app.viewmodel

import app.viewmodel2.BaseRepository
import app.repository.RewardsAndPointsCoroutine2

/**
 * Replaces rewardsData with the latest result; call from the main thread.
 */
suspend fun CartViewModel2.cartPointsFetch(token: String) {
    this.rewardsData.value = BaseRepository.apiCall {
        RewardsAndPointsCoroutine2(repository, token)
    }
}
