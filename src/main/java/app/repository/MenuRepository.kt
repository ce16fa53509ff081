/*
 * Supplies MenuDataCoroutine with its ApiService, named api here; adds nothing to BaseRepository.
 */
package app.repository

import app.network.ApiService
import app.viewmodel2.BaseRepository

class MenuRepository constructor(val api: ApiService) : BaseRepository() {

}
