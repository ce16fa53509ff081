/*
 * The store's custom checkout fields, one list for billing and one for shipping.
 */
package com.galnozo.wtm.network.models.checkoutFields

data class CheckoutFieldData(
    val checkout_billing_fields: List<CustomCheckoutField>? = null,
    val checkout_shipping_fields: List<CustomCheckoutField>? = null
)
