/*
 * Shows the outcome of a forgot-password request. Any non-null Resource hides the progress bar. A
 * success then toasts the message from its ForgotPasswordData, and a failure toasts its error
 * message.
 */
package app.ui

import android.view.View
import androidx.lifecycle.Observer
import com.galnozo.wtm.network.models.forgotPassword.ForgotPasswordData
import databinding.ForgotPasswordBinding
import app.network.Resource
import app.utils.ToastUtils

class ForgotPasswordObserver(
    private val fragment: ForgotPasswordFragment
) : Observer<Resource<Any>?> {

    override fun onChanged(it: Resource<Any>?) {
        if (it != null) {
            (fragment.binding as ForgotPasswordBinding).run {
                progressBar.visibility = View.GONE
                if (it is Resource.Success) {
                    val response = it.value as ForgotPasswordData
                    ToastUtils.makeToast(fragment.requireContext(), response.message).show()
                } else if (it is Resource.Failure) {
                    // If the failure has no error, the safe call gives null, and toString turns
                    // that into the text "null".
                    ToastUtils.makeToast(fragment.requireContext(), it.error?.message.toString()).show()
                }
            }
        }
    }
}
