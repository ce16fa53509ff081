/*
 * Keeps the user profile and shipping method results as Resource-wrapped LiveData. Submitting a
 * shipping method hands the work to the shippingMethodsCoroutine extension.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.ShippingRepository
import app.network.Resource
import com.galnozo.wtm.network.models.shipping.ShippingMethodModel
import com.galnozo.wtm.network.models.shipping.ShippingMethodResponse
import com.galnozo.wtm.network.models.userProfile.UserProfileData
import kotlinx.coroutines.launch

class ShippingViewModel(val repository: ShippingRepository) : ViewModel() {
    val userProfile: MutableLiveData<Resource<UserProfileData?>> = MutableLiveData()
    val shippingMethods: MutableLiveData<Resource<List<ShippingMethodResponse?>>> =
        MutableLiveData()

    fun submitShippingMethod(url: String, shippingModel: ShippingMethodModel) {
        // viewModelScope cancels this coroutine when the ViewModel is cleared, so a submission
        // still running at that point stops.
        viewModelScope.launch {
            shippingMethodsCoroutine(url, shippingModel)
        }
    }
}
