/*
 * Puts each received string into the wrapped checkout field's user input, discarding the value
 * held before.
 */
package app.ui

import com.galnozo.wtm.network.models.checkoutFields.CustomCheckoutField

class CheckoutFieldValueUpdater(val field: CustomCheckoutField) : (String) -> Unit {
    override fun invoke(data: String) {
        field.userInput = data
    }
}
