/*
 * Wraps the payment endpoints: creating an order, reading an order's details and listing payment
 * methods.
 */
package app.repository

import app.viewmodel2.BaseRepository
import app.network.ApiService
import app.network.Resource
import com.galnozo.wtm.network.models.order.CreateOrderResponse
import com.galnozo.wtm.network.models.order.GetOrderDetails

class PaymentsRepository(
    private val api: ApiService,

    ) : BaseRepository() {

    suspend fun createOrder(
        paymentsKey: String,
        userToken: String,
        body: HashMap<String, Any>,
    )
            : Resource<CreateOrderResponse> {
        return safeApiCall {
            // userToken goes to buildQueryParams where other repositories pass an auth token; body goes
            // last.
            api.createOrder(
                paymentsKey,
                buildQueryParams(userToken),
                body
            )
        }
    }

    /**
     * Unlike createOrder, this call and getPaymentMethods skip safeApiCall and use buildHeaders
     * instead of query params. Their return type is whatever the ApiService declares, and nothing
     * here catches an exception the call throws.
     */
    suspend fun getOrderDetails(
        endpoint: String,
        orderDetails: GetOrderDetails
    ) = api.getOrderDetails(endpoint, buildHeaders(), orderDetails)


    suspend fun getPaymentMethods(
        endpoint: String
    ) = api.getPaymentMethods(endpoint, buildHeaders())
}
