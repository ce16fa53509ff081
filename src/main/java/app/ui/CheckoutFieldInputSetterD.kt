/*
 * Sets the wrapped checkout field's userInput to each string it receives, discarding the previous
 * one.
 */
package app.ui

import com.galnozo.wtm.network.models.checkoutFields.CustomCheckoutField

class CheckoutFieldInputSetterD(private val field: CustomCheckoutField) : (String) -> Unit {
    override fun invoke(data: String) {
        field.userInput = data
    }
}
