package app.viewmodel

import app.viewmodel2.BaseRepository

suspend fun ForgotPasswordViewModel.forgotPasswordCoroutine(email: String, countryCode: String) {
    // Observers get the result followed by null, so they must ignore the null.
    forgotPasswordResult.value = BaseRepository.safeApiCall { repository.forgotPassword(email, countryCode) }
    // Clear the result once the observers have received it
    forgotPasswordResult.value = null
}
