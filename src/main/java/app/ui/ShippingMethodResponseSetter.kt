/*
 * Stores each shipping method response passed in on the checkout fragment, replacing the previous
 * value.
 */
package app.ui

import com.galnozo.wtm.network.models.shipping.ShippingMethodResponse

class ShippingMethodResponseSetter(private val checkout: CheckoutFragment) : (ShippingMethodResponse) -> Unit {
    override fun invoke(method: ShippingMethodResponse) {
        checkout.shippingMethodResponse = method
    }
}
