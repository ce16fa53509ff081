/*
 * Adds a password change to ProfileViewModel.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import app.repository.ChangePasswordCoroutine
import app.viewmodel2.BaseRepository
import kotlinx.coroutines.launch
import java.util.HashMap

/**
 * Because this is an extension, ProfileViewModel's repository and changePassword must stay
 * non-private. It returns the Job and stores safeApiCall's result.
 */
fun ProfileViewModel.changePassword(
    url: String,
    token: String,
    passwordParams: HashMap<String, String>
) = viewModelScope.launch {
    changePassword.value = BaseRepository.safeApiCall {
            ChangePasswordCoroutine(repository, url, token, passwordParams)()
        }
}
