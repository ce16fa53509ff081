/*
 * Callback that stores each string it receives as the wrapped checkout field's user input.
 */
package app.ui

import com.galnozo.wtm.network.models.checkoutFields.CustomCheckoutField

class CheckoutFieldInputSetter(
    private val checkoutField: CustomCheckoutField
) : Function1<String, Unit> {

    override fun invoke(data: String) {
        checkoutField.setUserInput(data)
    }
}
