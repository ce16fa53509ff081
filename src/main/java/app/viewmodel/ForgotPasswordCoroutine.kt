package app.viewmodel

import app.repository.forgotPasswordLambda
import app.viewmodel2.BaseRepository

suspend fun ForgotPasswordViewModel.forgotPasswordCoroutine(email: String, endpoint: String) {
    // Observers get the result followed by null, so they must ignore the null.
    forgotPasswordResult.value = BaseRepository.safeApiCall { repository.forgotPasswordLambda(endpoint, email) }
    // Clear the result once the observers have received it
    forgotPasswordResult.value = null
}
