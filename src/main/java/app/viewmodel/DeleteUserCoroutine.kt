package app.viewmodel


/**
 * Takes the endpoint, the user id and the user's token in the order the settings screen passes
 * them, and hands each to deleteUser in its own slot.
 */
suspend fun SettingsViewModel.deleteUserCoroutine(
    endpoint: String,
    userId: String,
    authToken: String
) {
    // Setting value needs the main thread, so call this from viewModelScope.
    userProfile.value =
        repository.safeApiCall {
            repository.deleteUser(
                endpoint,
                userId,
                authToken
            )
        }
}
