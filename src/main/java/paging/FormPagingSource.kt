/*
 * Loads the user's orders 20 at a time. Each page calls getOrderDetails with endpoint, token and a
 * copy of params that carries page and per_page, and the Resource it returns goes straight to the
 * base class. listener is only held here.
 */
package paging

import app.network.Resource
import app.repository.MyOrdersRepository
import com.galnozo.wtm.network.models.order.OrderResponseItem
import listener.FormListener

/**
 * Pages the user's orders at endpoint, asked for with the user's token.
 */
class FormPagingSource(
    private val repository: MyOrdersRepository,
    private val token: String,
    private val params: HashMap<String, Any>,
    private val endpoint: String,
    val listener: FormListener
) : ResourcePagingSource<OrderResponseItem>(20) {
    override suspend fun fetch(page: Int, perPage: Int): Resource<List<OrderResponseItem>?> =
        repository.getOrderDetails(endpoint, token, pageParams(params, page, perPage))
}
