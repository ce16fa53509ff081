/*
 * Loads related posts page by page through DetailsRepository, using a page size chosen by the
 * caller. Each call adds page and per_page to a copy of filters and runs inside
 * BaseRepository.safeApiCall.
 */
package paging

import app.network.Resource
import app.repository.DetailsRepository
import app.viewmodel2.BaseRepository

/**
 * Pages the related posts at the endpoint query.
 */
class DetailsPagingSource(
    private val repository: DetailsRepository,
    private val query: String,
    private val filters: HashMap<String, Any>,
    pageSize: Int
) : ResourcePagingSource<Any>(pageSize) {
    override suspend fun fetch(page: Int, perPage: Int): Resource<List<Any>?> =
        BaseRepository.safeApiCall { repository.getRelatedPosts(query, pageParams(filters, page, perPage)) }
}
