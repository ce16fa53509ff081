/*
 * Observes a coupon list and, for each entry marked free shipping, appends a new shipping coupon
 * holding that entry's amount and code to the shared list, which is never cleared here.
 */
package app.ui

import androidx.lifecycle.Observer
import com.galnozo.wtm.network.models.cart.CouponModelElement
import com.galnozo.wtm.network.models.shipping.Coupons

class CouponFreeShippingObserver(val coupons: MutableList<Coupons>) : Observer<Any> {
    override fun onChanged(data: Any) {
        val coup: ArrayList<CouponModelElement> = data as ArrayList<CouponModelElement>
        val size = coup.size
        for (position in 0 until size) {
            // A null free_shipping flag, or a null amount or code on a free-shipping entry, throws
            // here.
            val free_ship = coup[position].free_shipping!!
            if (free_ship) {
                val localCoupons = Coupons()
                val amount = coup[position].amount!!
                localCoupons.amount = amount
                val code = coup[position].code!!
                localCoupons.code = code
                coupons.add(localCoupons)
            }
        }
    }
}
