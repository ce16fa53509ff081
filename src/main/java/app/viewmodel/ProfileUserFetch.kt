package app.viewmodel


/**
 * The result stays in userProfile, so an observer that is inactive when it comes still receives it.
 */
suspend fun ProfileViewModel.profileUserFetch(locationRoot: String, token: String) {
    this.userProfile.value = repository.getUserProfile(locationRoot, token)
}
