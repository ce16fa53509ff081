/*
 * Checks a coupon code with the store and publishes the repository's Resource for the coupon
 * screen to observe.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.Resource
import app.repository.ApplyCouponRepository
import com.galnozo.wtm.network.models.cart.CouponModelElement
import kotlinx.coroutines.launch

class ApplyCouponViewModel(val repository: ApplyCouponRepository) : ViewModel() {
    /** The store's coupons with the last code checked: none when the code is unknown. */
    val couponResult = MutableLiveData<Resource<List<CouponModelElement?>>>()

    /** Checks a code with the store: url is its coupons endpoint with the code ("coupons?code=X"). */
    fun checkCoupon(url: String) {
        // viewModelScope runs on the main thread, so value is set directly; overlapping checks
        // each write, and the last to finish wins.
        viewModelScope.launch { couponResult.value = repository.checkCoupon(url) }
    }
}
