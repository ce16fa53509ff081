package app.repository

class ProfileAllCountriesCoroutine(private val repository: ProfileRepository, private val url: String) {
    /**
     * Makes the same allCountries request as AllCountriesCoroutine, reached through
     * ProfileRepository.
     */
    suspend operator fun invoke() =
        repository.apiInterface.allCountries(url, repository.commonParams())
}
