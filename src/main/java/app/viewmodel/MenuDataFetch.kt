/*
 * Fetches the menus named by menuIds from url through BaseRepository.apiCall and publishes them in
 * menuData.
 */
package app.viewmodel

import app.viewmodel2.BaseRepository
import app.repository.MenuDataCoroutine

suspend fun MenuViewModel.menuDataFetch(url: String, menuIds: String) {
    this.menuData.value = BaseRepository.apiCall {
        MenuDataCoroutine(repository, url, menuIds)
    }
}
