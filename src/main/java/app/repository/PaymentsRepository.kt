package app.repository

import app.viewmodel2.BaseRepository
import api.ApiService

class PaymentsRepository(
    private val api: ApiService,

    ) : BaseRepository() {

    suspend fun createOrder(
        paymentsKey: String,
        xId: String,
        body: HashMap<String, Any>,
    )
            : Result<CreateOrderResponseItem> {
        return safeApiCall {
            // xId goes to buildQueryParams where other repositories pass an auth token; body goes
            // last.
            api.createOrder(
                paymentsKey,
                buildQueryParams(xId),
                body
            )
        }
    }
}
