/*
 * Fetches the country list at url through CartRepository's API, sending the repository's common
 * parameters alongside.
 */
package app.repository

import com.galnozo.wtm.network.models.countries.CountryData

class AllCountriesCoroutine(private val repository: CartRepository, private val url: String) : suspend () -> CountryData {
    override suspend operator fun invoke() =
        repository.apiInterface.allCountries(url, repository.commonParams())
}
