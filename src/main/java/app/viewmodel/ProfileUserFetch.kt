package app.viewmodel


/**
 * Observers receive the result and then null, so they must ignore null.
 */
suspend fun ProfileViewModel.profileUserFetch(locationRoot: String, token: String) {
    this.userProfile.value = repository.getUserProfile(locationRoot, token)
    // Reset so the result is delivered only once
    this.userProfile.value = null
}
