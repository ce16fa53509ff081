package app.viewmodel

import kotlinx.coroutines.CoroutineScope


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

/**
 * The delete request as a coroutine body for launch (the settings screen's delete button):
 * deleteUserCoroutine with the endpoint, the user id and the token.
 */
class DeleteUserCoroutine(
    private val viewModel: SettingsViewModel,
    private val endpoint: String,
    private val userId: String,
    private val authToken: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.deleteUserCoroutine(endpoint, userId, authToken)
}
