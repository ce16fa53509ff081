package app.repository

class EditUserProfileCoroutine(
    private val repository: ProfileRepository,
    private val url: String,
    private val userId: String,
    val profileFields: HashMap<String, Any>
) {
    /**
     * Uses the same partnerId override as the password change, and field values may be any type.
     */
    suspend operator fun invoke() =
        repository.apiInterface.editUserProfile(url, repository.commonParams(partnerId = userId), profileFields)
}
