package app.repository

class AllCountriesCoroutine(private val repository: CartRepository, private val url: String) {
    /**
     * Goes through CartRepository, while ProfileAllCountriesCoroutine makes the same call via
     * ProfileRepository.
     */
    suspend operator fun invoke() =
        repository.apiInterface.allCountries(url, repository.commonParams())
}
