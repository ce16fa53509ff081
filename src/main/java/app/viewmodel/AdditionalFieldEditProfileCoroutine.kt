/*
 * Runs the repository's editUserProfileLambda through BaseRepository.safeApiCall and publishes
 * whatever it returns on profileResult.
 */
package app.viewmodel

import app.repository.editUserProfileLambda
import app.viewmodel2.BaseRepository

suspend fun AdditionalFieldViewModel.additionalFieldEditProfileCoroutine(
    id: String,
    email: String,
    profile: HashMap<String, Any>,
) {
    profileResult.value = BaseRepository.safeApiCall { repository.editUserProfileLambda(id, email,profile) }
}
