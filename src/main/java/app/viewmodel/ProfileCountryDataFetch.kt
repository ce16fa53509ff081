/*
 * Fetches the country list with token through BaseRepository.apiCall and publishes it in
 * countries.
 */
package app.viewmodel

import app.viewmodel2.BaseRepository
import app.repository.ProfileAllCountriesCoroutine

suspend fun ProfileViewModel.profileCountryDataFetch(token: String) {
    this.countries.value = BaseRepository.apiCall {
        ProfileAllCountriesCoroutine(repository, token)
    }
}
