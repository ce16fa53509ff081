package app.repository

class MenuDataCoroutine(private val repository: MenuRepository, private val url: String, val menuId: String) {
    /**
     * menuId goes as its own argument, not inside a body map.
     */
    suspend operator fun invoke() =
        repository.api.menuData(url, repository.commonParams(), menuId)
}
