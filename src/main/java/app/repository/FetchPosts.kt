/*
 * Adds a post-list fetch to PostListRepository, calling its api with headers from buildHeaders().
 */
package app.repository

suspend fun PostListRepository.fetchPosts(
    endpoint: String,
    queryParams: HashMap<String, Any>
) = api.fetchPosts(
    endpoint,
    buildHeaders(),
    queryParams,
)
