/*
 * Subclasses supply fetch, and this class turns each answer into a Paging 3 result. The page
 * numbers become the keys, and the next key stops once a page comes back short.
 */
package paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.network.Resource

/**
 * Pages a store call that takes page and per_page: pages are 1-based, and a page shorter than
 * per_page is the last one. A failed call becomes an error result.
 */
abstract class ResourcePagingSource<T : Any>(private val perPage: Int) : PagingSource<Int, T>() {

    protected abstract suspend fun fetch(page: Int, perPage: Int): Resource<List<T>?>

    /** params with the page parameters added, in a copy so the caller's map stays as it was. */
    protected fun pageParams(params: HashMap<String, Any>, page: Int, perPage: Int): HashMap<String, Any> =
        HashMap(params).apply {
            put("page", page)
            put("per_page", perPage)
        }

    /**
     * With no refresh key, a refresh falls back to the Pager's initial key; if there is none, load
     * starts over at page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, T>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, T> {
        val page = params.key ?: 1
        return when (val result = fetch(page, perPage)) {
            is Resource.Success -> {
                val items = result.value.orEmpty()
                // With perPage 20, a page 3 that returns 20 items gives keys 2 and 4, and one that
                // returns 7 gives 2 and null. A full final page costs one more request, whose
                // empty result then ends the list.
                LoadResult.Page(items, if (page == 1) null else page - 1, if (items.size < perPage) null else page + 1)
            }
            is Resource.Failure -> LoadResult.Error(result.error ?: IllegalStateException("The store did not answer"))
        }
    }
}
