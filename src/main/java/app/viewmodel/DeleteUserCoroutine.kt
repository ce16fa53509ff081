package app.viewmodel

import app.repository.DeleteUserSuspend

/**
 * Argument order differs from DeleteUserSuspend, which takes flag before authToken.
 */
suspend fun SettingsViewModel.deleteUserCoroutine(
    userId: String,
    authToken: String,
    flag: String
) {
    // Setting value needs the main thread, so call this from viewModelScope.
    userProfile.value =
        repository.safeApiCall(
            DeleteUserSuspend(
                repository,
                userId,
                flag,
                authToken
            )
        )
}
