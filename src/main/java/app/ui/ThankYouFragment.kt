/*
 * Fills the message layout inherited from CheckoutMessageFragment with the placed order's number,
 * read from orderViewModel's orderResult. It also points the continue button at
 * HomeActivity.resetToHome.
 */
package app.ui

import android.os.Bundle
import android.view.View
import com.galnozo.wtm.R
import com.galnozo.wtm.ui.activities.HomeActivity

/** The checkout's last screen: the number of the order placed; Continue shopping goes home. */
class ThankYouFragment : CheckoutMessageFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When there is no order result or no number, an empty string fills the number slot
        // instead of failing.
        binding.tvMessage.text = getString(R.string.thank_you_order_number, orderViewModel.orderResult.value?.number.orEmpty())
        binding.btnContinue.setButtonText(getString(R.string.continue_shopping))
        binding.btnContinue.setOnClickListener { (requireActivity() as HomeActivity).resetToHome() }
    }
}
