/*
 * Gives AllCountriesCoroutine its ApiService; adds nothing to BaseRepository itself.
 */
package app.repository

import app.network.ApiService
import app.viewmodel2.BaseRepository

class CartRepository constructor(val apiInterface: ApiService) : BaseRepository() {

}
