/*
 * Submits the edited profileFields for userId to url, putting the id into the repository's common
 * parameters as partnerId, and returns the resulting UserProfileData.
 */
package app.repository

import com.galnozo.wtm.network.models.userProfile.UserProfileData

class EditUserProfileCoroutine(
    private val repository: ProfileRepository,
    private val url: String,
    private val userId: String,
    val profileFields: HashMap<String, Any>
) : suspend () -> UserProfileData {
    override suspend operator fun invoke() =
        repository.apiInterface.editUserProfile(url, repository.commonParams(partnerId = userId), profileFields)
}
