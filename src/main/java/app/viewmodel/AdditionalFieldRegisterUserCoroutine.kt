/*
 * Sends registration data with a country code through BaseRepository.safeApiCall, and publishes
 * the outcome on registerResult.
 */
package app.viewmodel

import app.repository.registerUserLambda
import app.viewmodel2.BaseRepository

suspend fun AdditionalFieldViewModel.additionalFieldRegisterUserCoroutine(
    countryCode: String,
    registerUser: HashMap<String, Any>,
) {
    registerResult.value = BaseRepository.safeApiCall { repository.registerUserLambda(countryCode, registerUser) }
}
