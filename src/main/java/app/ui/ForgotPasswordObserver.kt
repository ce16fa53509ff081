package app.ui

import android.view.View
import androidx.lifecycle.Observer
import com.galnozo.wtm.network.models.forgotPassword.ForgotPasswordData
import databinding.ForgotPasswordBinding
import state.Resource
import toasts.ToastUtils

class ForgotPasswordObserver(
    private val fragment: ForgotPasswordFragment
) : Observer<Resource<Any>> {

    override fun onChanged(it: Resource<Any>?) {
        if (it != null) {
            (fragment.binding as ForgotPasswordBinding).run {
                // Any non-null result hides the progress bar. A state that is neither Success nor
                // Failure only hides it.
                progressBar.visibility = View.GONE
                if (it is Resource.Success) {
                    val response = it.value as ForgotPasswordData
                    ToastUtils.success(fragment.requireContext(), response.message, 0).show()
                } else if (it is Resource.Failure) {
                    // A failure with no error shows the text "null", because toString is applied
                    // to a nullable message.
                    ToastUtils.error(fragment.requireContext(), it.error?.message.toString()).show()
                }
            }
        }
    }
}
