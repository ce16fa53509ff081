package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galnozo.wtm.network.models.order.CreateOrderResponse

class CreateOrderViewModel: ViewModel() {
    /**
     * Holds the raw response, not a Resource, so no loading or error state.
     */
    val orderResult = MutableLiveData<CreateOrderResponse>()
}
