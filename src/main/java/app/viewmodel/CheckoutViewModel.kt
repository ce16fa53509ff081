/*
 * Holds checkout state as LiveData for payment methods, the created order and a generic action
 * result, and starts order creation as a coroutine.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.Resource
import app.repository.PaymentsRepository
import com.galnozo.wtm.network.models.order.CreateOrderResponse
import com.galnozo.wtm.network.models.payments.PaymentMethodResponse
import kotlinx.coroutines.launch

class CheckoutViewModel(
    val repository: PaymentsRepository
) : ViewModel() {

    val paymentMethods =
        MutableLiveData<Resource<List<PaymentMethodResponse>>>()

    val order =
        MutableLiveData<Resource<CreateOrderResponse>>()

    val actionResult =
        MutableLiveData<Resource<Any>>()

    fun createOrder(
        cartId: String,
        userToken: String,
        payload: HashMap<String, Any>
    ) {
        // The launch belongs to viewModelScope, so it is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            // The arguments go as cart id, payload, token, which differs from createOrder's own
            // order of cart id, token, payload.
            createOrderCoroutine(cartId, payload, userToken)
        }
    }
}
