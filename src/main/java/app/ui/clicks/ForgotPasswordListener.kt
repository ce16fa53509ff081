/*
 * Callbacks of the forgot-password view; the implementer decides where back leads and how the
 * address is sent.
 */
package app.ui.clicks

/**
 * Told of taps on the forgot-password view (AMSForgotPasswordView): its back button, and its send
 * button with the e-mail typed.
 */
interface ForgotPasswordListener {
    fun onBackClicked()

    fun onSubmitClicked(email: String)
}
