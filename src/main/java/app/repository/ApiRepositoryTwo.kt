/*
 * Only holds an ApiService; adds no members of its own to BaseRepository.
 */
package app.repository

import app.network.ApiService
import app.viewmodel2.BaseRepository

class ApiRepositoryTwo constructor(val apiInterface: ApiService) : BaseRepository() {

}
