package app.viewmodel

import app.viewmodel2.BaseRepository
import app.repository.UserProfileContinuation

/**
 * Observers receive the result and then null, so they must ignore null.
 */
suspend fun ProfileViewModel.profileUserFetch(locationRoot: String, token: String) {
    this.userProfile.value = BaseRepository.apiCall {
        UserProfileContinuation(repository, locationRoot, token)
    }
    // Reset so the result is delivered only once
    this.userProfile.value = null
}
