package app.viewmodel

import app.repository.userAuthCookiesLambda
import app.viewmodel2.BaseRepository

suspend fun AdditionalFieldViewModel.additionalUserAuthCookiesCoroutine(id: String, email: String) {
    // Observers get the result followed by null, so they must ignore the null.
    cookiesResult.value = BaseRepository.safeApiCall { repository.userAuthCookiesLambda(id, email) }
    // Clear the result once the observers have received it
    cookiesResult.value = null
}
