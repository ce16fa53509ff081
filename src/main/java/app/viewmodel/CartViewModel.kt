package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galnozo.wtm.network.models.cart.CartProductItem
import com.galnozo.wtm.network.models.cart.CouponModelElement
import com.galnozo.wtm.network.models.shipping.Coupons

class CartViewModel: ViewModel() {
     val couponsLiveData = MutableLiveData<List<Coupons>>()
     val couponElementsLiveData = MutableLiveData<ArrayList<CouponModelElement>>()
    /**
     * A plain list, not LiveData, so changing it notifies no observer.
     */
    var appliedCoupons = arrayListOf<CouponModelElement>()
    val cartItemsLiveData = MutableLiveData<ArrayList<CartProductItem>>()
    val isCartLoading = MutableLiveData<Boolean>()
    val isCartEmpty = MutableLiveData<Boolean>()
    /** The reward points' discount the redeem screen got from the store, as text ("5.0"); "0" for none. */
    val rewardsAmount = MutableLiveData<String>()
    /** The points the redeem screen took for rewardsAmount. */
    var rewardsPoints = 0
    /**
     * Totals are Float and unset until assigned, so observers get nothing before the first value.
     */
    val totalLiveData = MutableLiveData<Float>()
    val couponDiscount = MutableLiveData<Float>()

    /** Set true when the cart's items changed elsewhere (the product page): the cart reloads them. */
    val reloadCart = MutableLiveData<Boolean>()

    /** Drops the applied coupons and their discount. */
    fun clearCoupons() {
        appliedCoupons = arrayListOf()
        couponElementsLiveData.value = appliedCoupons
        couponDiscount.value = 0f
    }

    /** Drops the redeemed points and their amount. */
    fun clearRewards() {
        rewardsAmount.value = "0"
        rewardsPoints = 0
    }

    /** The order is placed: its coupons and points are spent, the next cart starts without them. */
    fun clearDiscounts() {
        clearCoupons()
        clearRewards()
    }
}
