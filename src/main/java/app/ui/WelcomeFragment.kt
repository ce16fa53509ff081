/*
 * Fills the message inherited from CheckoutMessageFragment with two values: the billing first name
 * from ApiData and the order result's payment method title. Each falls back to empty text when it
 * is missing.
 */
package app.ui

import android.os.Bundle
import android.view.View
import app.ui.clicks.ClickDispatcher
import com.galnozo.wtm.R
import com.galnozo.wtm.network.ApiData

/**
 * Shown once the order is placed: greets the buyer by the billing name and tells how the order is
 * paid. Continue (app.ui.clicks.ClickDispatcher's default) shows the order's number.
 */
class WelcomeFragment : CheckoutMessageFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing billing address, or a missing first name, leaves an empty name in the
        // greeting.
        val name = ApiData.getInstance().getBillingAddress(requireContext())?.first_name.orEmpty()
        binding.tvMessage.text = getString(R.string.order_placed, name, orderViewModel.orderResult.value?.payment_method_title.orEmpty())
        // Only the button's label is set here; the kind passed to ClickDispatcher below chooses
        // what the tap does.
        binding.btnContinue.setButtonText(getString(R.string.continue_checkout))
        // Any kind but 0 to 3 and 5 is the dispatcher's default, this screen's Continue.
        binding.btnContinue.setOnClickListener(ClickDispatcher(6, this))
    }
}
