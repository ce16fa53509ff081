/*
 * Stores each received string as the wrapped checkout field's user input, replacing the previous
 * value.
 */
package app.ui

import com.galnozo.wtm.network.models.checkoutFields.CustomCheckoutField

class CheckoutFieldTextUpdater(val field: CustomCheckoutField) : (String) -> Unit {
    override fun invoke(data: String) {
        field.userInput = data
    }
}
