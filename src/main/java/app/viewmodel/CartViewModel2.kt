package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.CartRepository
import app.network.Resource
import com.galnozo.wtm.network.models.countries.CountryData
import com.galnozo.wtm.network.models.rewards.RewardsData

/**
 * Cart screen state; countryData and rewardsData are written by extension fetch functions.
 */
class CartViewModel2(
    val repository: CartRepository
) : ViewModel() {

    val countryData = MutableLiveData<Resource<CountryData>>()
    // Created but never read
    val powers = MutableLiveData<Any>()
    val rewardsData = MutableLiveData<Resource<RewardsData>>()

}
