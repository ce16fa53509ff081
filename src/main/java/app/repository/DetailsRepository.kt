/*
 * Wraps ApiService calls for detail screens. Each suspend method passes its endpoint to the
 * matching service call, adds headers from the inherited buildHeaders(), and returns the service's
 * result unchanged.
 */
package app.repository

import app.viewmodel2.BaseRepository
import app.network.ApiService

class DetailsRepository(private val apiInterface: ApiService) : BaseRepository() {
    suspend fun getCustomApiData(endpoint: String) =
        apiInterface.getCustomApiData(
            endpoint,
            buildHeaders()
        )

    suspend fun getPostDetails(
        endpoint: String,
        extraParams: HashMap<String, Any>
    ) = apiInterface.getPostDetails(
        endpoint,
        buildHeaders(),
        extraParams
    )


    suspend fun getPageDetails(
        endpoint: String,
        pageId: String,
        pageTitle: String
    ) = apiInterface.getPageDetails(
        endpoint,
        buildHeaders(),
        mutableMapOf<String, String>().apply {
            // The page id goes under both keys. A title is added only when it is non-empty, so an
            // empty title leaves the key out entirely.
            put("include[]", pageId)
            put("page_id", pageId)
            if (pageTitle.isNotEmpty()) put("page_title", pageTitle)
        },
    )


    suspend fun getRelatedPosts(
        endpoint: String,
        extraParams: HashMap<String, Any>
    ) = apiInterface.getRelatedPosts(
        endpoint,
        buildHeaders(),
        extraParams,
    )
}
