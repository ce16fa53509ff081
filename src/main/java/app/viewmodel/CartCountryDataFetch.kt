/*
 * Fetches the country list from url through BaseRepository.apiCall and publishes it in
 * countryData.
 */
package app.viewmodel

import app.viewmodel2.BaseRepository
import app.repository.AllCountriesCoroutine

suspend fun CartViewModel2.cartCountryDataFetch(url: String) {
    this.countryData.value = BaseRepository.apiCall {
        AllCountriesCoroutine(repository, url)
    }
}
