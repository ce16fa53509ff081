/*
 * Callback that writes each string it receives into the wrapped checkout field's user input.
 */
package app.ui

import com.galnozo.wtm.network.models.checkoutFields.CustomCheckoutField

class CheckoutFieldTextSetter(
    private val checkoutField: CustomCheckoutField
) : Function1<String, Unit> {

    override fun invoke(data: String) {
        checkoutField.setUserInput(data)
    }
}
