package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galnozo.wtm.network.models.checkoutFields.CheckoutFieldData
import com.galnozo.wtm.network.models.order.CreateOrderResponse
import com.galnozo.wtm.network.models.shipping.ShippingMethodResponse

/**
 * The order being put together across the checkout's screens (kept by the activity): the shipping
 * method chosen, the checkout form's fields with their input, and the order the store created.
 */
class CreateOrderViewModel: ViewModel() {
    /**
     * Holds the raw response, not a Resource, so no loading or error state.
     */
    val orderResult = MutableLiveData<CreateOrderResponse>()
    var shippingMethod: ShippingMethodResponse? = null
    var checkoutFields: CheckoutFieldData? = null
}
