/*
 * Copies each string it receives into the wrapped checkout field's user input, replacing the
 * earlier value.
 */
package app.ui

import com.galnozo.wtm.network.models.checkoutFields.CustomCheckoutField

class CheckoutFieldDataUpdater(val field: CustomCheckoutField) : (String) -> Unit {
    override fun invoke(data: String) {
        field.userInput = data
    }
}
