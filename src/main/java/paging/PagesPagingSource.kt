/*
 * Loads pages 20 at a time from getPaginatedPages and reshapes each answer into the list type the
 * base class expects.
 */
package paging

import app.network.Resource
import app.repository.PageListRepository
import listener.PagesListener

/**
 * Pages the store's pages at the path query.
 */
class PagesPagingSource(
    private val repository: PageListRepository,
    private val query: String,
    private val params: HashMap<String, Any>,
    val listener: PagesListener
) : ResourcePagingSource<Any>(20) {
    /**
     * Success keeps only value's items, or null when value is null, which load treats as an empty
     * last page. A Failure is copied field by field because its type parameter differs.
     */
    override suspend fun fetch(page: Int, perPage: Int): Resource<List<Any>?> =
        when (val result = repository.getPaginatedPages(query, pageParams(params, page, perPage))) {
            is Resource.Success -> Resource.Success(result.value?.items)
            is Resource.Failure -> Resource.Failure(result.isNetworkError, result.timeout, result.errorCode, result.error)
        }
}
