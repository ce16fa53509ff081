/*
 * Loads apps 20 at a time by building a FetchAppsCoroutine from the repository and the page
 * parameters alone, then invoking it inside BaseRepository.safeApiCall. locationRootTo and
 * listener are kept for callers and are not read here.
 */
package paging

import app.network.Resource
import app.repository.FetchAppsCoroutine
import app.repository.MyAppsRepository
import app.viewmodel2.BaseRepository
import com.galnozo.wtm.network.models.myApps.MyAppItem
import listener.MyAppsListener

/**
 * Pages the store's apps.
 */
class MyAppsPagingSource(
    private val repository: MyAppsRepository,
    val locationRootTo: String,
    val listener: MyAppsListener
) : ResourcePagingSource<MyAppItem>(20) {
    override suspend fun fetch(page: Int, perPage: Int): Resource<List<MyAppItem>?> =
        BaseRepository.safeApiCall { FetchAppsCoroutine(repository, pageParams(HashMap(), page, perPage))() }
}
