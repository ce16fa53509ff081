package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.Resource
import app.repository.ProductDetailsRepository
import com.galnozo.wtm.network.models.asyncDashboard.Value
import com.galnozo.wtm.network.models.rewards.RewardsData

/**
 * The product page's data: the product's details and the store's points and rewards.
 */
class ProductDetailsViewModel(val repository: ProductDetailsRepository) : ViewModel() {
    val productDetails = MutableLiveData<Resource<Value>>()
    val pointsAndRewards = MutableLiveData<Resource<RewardsData>>()
}
