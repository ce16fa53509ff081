package app.repository

import app.viewmodel2.BaseRepository
import app.network.ApiService
import com.galnozo.wtm.network.models.order.GetOrderDetails

/**
 * Headers are built fresh for each call, and orderDetails is forwarded unchanged.
 */
class PaymentsRepository(private val api: ApiService) : BaseRepository() {
    suspend fun getOrderDetails(
        endpoint: String,
        orderDetails: GetOrderDetails
    ) = api.getOrderDetails(endpoint, buildHeaders(), orderDetails)


    suspend fun getPaymentMethods(
        endpoint: String
    ) = api.getPaymentMethods(endpoint, buildHeaders())


}
