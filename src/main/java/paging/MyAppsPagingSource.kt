package paging

import app.network.Resource
import app.repository.FetchAppsCoroutine
import app.repository.MyAppsRepository
import app.viewmodel2.BaseRepository
import listener.MyAppsListener

/**
 * Pages the store's apps.
 */
class MyAppsPagingSource(
    private val repository: MyAppsRepository,
    val locationRootTo: String,
    val listener: MyAppsListener
) : ResourcePagingSource<Any>(20) {
    override suspend fun fetch(page: Int, perPage: Int): Resource<List<Any>?> =
        BaseRepository.safeApiCall { FetchAppsCoroutine(repository, pageParams(HashMap(), page, perPage))() }
}
