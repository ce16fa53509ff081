/*
 * Fetches the custom menu with id menuId from url through MenuRepository's api, sending its common
 * parameters alongside.
 */
package app.repository

import com.galnozo.wtm.network.models.customMenu.CustomMenu

class MenuDataCoroutine(private val repository: MenuRepository, private val url: String, val menuId: String) : suspend () -> CustomMenu {
    override suspend operator fun invoke() =
        repository.api.menuData(url, repository.commonParams(), menuId)
}
