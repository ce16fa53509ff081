/*
 * Fetches the country list at url through ProfileRepository's API, the profile-side counterpart of
 * AllCountriesCoroutine.
 */
package app.repository

import com.galnozo.wtm.network.models.countries.CountryData

class ProfileAllCountriesCoroutine(private val repository: ProfileRepository, private val url: String) : suspend () -> CountryData {
    override suspend operator fun invoke() =
        repository.apiInterface.allCountries(url, repository.commonParams())
}
