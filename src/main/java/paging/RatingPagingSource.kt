/*
 * Loads custom search results 20 at a time: fetchCustomSearchData gets title and a copy of params
 * with page and per_page added, and its Resource reaches the base class unchanged.
 */
package paging

import app.network.Resource
import app.repository.CustomSearchRepository
import com.galnozo.wtm.network.models.asyncDashboard.Value

/**
 * Pages the custom search at the path title.
 */
class RatingPagingSource(
    private val repository: CustomSearchRepository,
    private val title: String,
    private val params: HashMap<String, Any>
) : ResourcePagingSource<Value>(20) {
    override suspend fun fetch(page: Int, perPage: Int): Resource<List<Value>?> =
        repository.fetchCustomSearchData(title, pageParams(params, page, perPage))
}
