/*
 * Loads posts 10 at a time through the fetchPosts extension on PostListRepository. The call runs
 * inside BaseRepository.safeApiCall, with page and per_page added to a copy of filters.
 */
package paging

import app.network.Resource
import app.repository.PostListRepository
import app.repository.fetchPosts
import app.viewmodel2.BaseRepository

/**
 * Pages the posts at the endpoint query.
 */
class QueryPagingSource(
    private val repository: PostListRepository,
    private val query: String,
    private val filters: HashMap<String, Any>
) : ResourcePagingSource<Any>(10) {
    override suspend fun fetch(page: Int, perPage: Int): Resource<List<Any>?> =
        BaseRepository.safeApiCall { repository.fetchPosts(query, pageParams(filters, page, perPage)) }
}
