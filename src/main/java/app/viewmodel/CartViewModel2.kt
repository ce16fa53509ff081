package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.CartRepository
import app.network.Resource
import com.galnozo.wtm.network.models.countries.CountryData
import com.galnozo.wtm.network.models.rewards.RewardsData
import kotlinx.coroutines.launch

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

    /** Loads the store's reward-point settings from url into rewardsData. */
    fun getCartRewardPoints(url: String) {
        viewModelScope.launch { cartPointsFetch(url) }
    }

    /** Loads the store's countries from url into countryData. */
    fun getCountries(url: String) {
        viewModelScope.launch { cartCountryDataFetch(url) }
    }

}
