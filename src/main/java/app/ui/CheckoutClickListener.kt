/*
 * Decides where the cart's checkout button leads. checkoutScreen returns a new LoginFragment when
 * a sign-in is required. Otherwise it returns a CheckoutFragment whose arguments carry
 * signup_at_checkout. The listener hands that screen to the cart fragment's navigateTo on every
 * click.
 */
package app.ui

import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.galnozo.wtm.network.models.settings.SettingsData

/**
 * The cart's checkout button: sign-in first when the store wants a log-in before checkout
 * (isLoginRequired), else checkout, which offers sign-up when isSignupAtCheckout. settings are the
 * store's settings the cart read.
 */
class CheckoutClickListener(
    private val isSignupAtCheckout: Boolean,
    private val fragment: CartFragment,
    private val isLoginRequired: Boolean,
    private val settings: SettingsData?
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // A new fragment is built on every click rather than reused, so each tap gets its own
        // arguments bundle.
        fragment.navigateTo(checkoutScreen(signIn = isLoginRequired, signupAtCheckout = isSignupAtCheckout))
    }
}

/**
 * The screen the cart's checkout and sign-in lead to: the log-in screen when signIn, else the
 * checkout's first screen (offering sign-up when signupAtCheckout).
 */
fun checkoutScreen(signIn: Boolean, signupAtCheckout: Boolean): Fragment =
    if (signIn) LoginFragment() else CheckoutFragment().apply { arguments = bundleOf("signup_at_checkout" to signupAtCheckout) }
