package paging

import app.network.Resource
import app.repository.MyOrdersRepository
import listener.FormListener

/**
 * Pages the user's orders at endpoint; title is the user's token.
 */
class FormPagingSource(
    private val repository: MyOrdersRepository,
    private val title: String,
    private val params: HashMap<String, Any>,
    private val endpoint: String,
    val listener: FormListener
) : ResourcePagingSource<Any>(20) {
    override suspend fun fetch(page: Int, perPage: Int): Resource<List<Any>?> =
        repository.getOrderDetails(endpoint, title, pageParams(params, page, perPage))
}
