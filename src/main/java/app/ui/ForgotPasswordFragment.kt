/*
 * Builds the forgot-password screen on the shared product-fragment base by supplying its binding,
 * a repository over the built ApiService, and the view model class. Once the view exists, the form
 * view reports its back and submit taps to this fragment. The view model's result LiveData is
 * observed for the view's lifetime. A submit shows the progress bar and launches the request,
 * posting the typed e-mail to the store URL with "forgot_password" appended. The e-mail is sent as
 * typed, with no check here.
 */
package app.ui

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.network.ApiService
import app.repository.ForgotPasswordRepository
import app.ui.clicks.ForgotPasswordListener
import app.viewmodel.ForgotPasswordViewModel
import app.viewmodel.forgotPasswordCoroutine
import app.viewmodel2.BaseProductFragment
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import config.ApiConfig
import databinding.ForgotPasswordBinding
import kotlinx.coroutines.launch

/**
 * The forgot-password screen: the e-mail typed goes to the store's forgot password, whose message
 * (or error) shows (ForgotPasswordObserver).
 */
class ForgotPasswordFragment : BaseProductFragment<ForgotPasswordBinding, ForgotPasswordViewModel, ForgotPasswordRepository>(), ForgotPasswordListener {

    override fun getApplicationInstance(): Application = requireActivity().application

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): ForgotPasswordBinding =
        ForgotPasswordBinding.inflate(inflater, container, false)

    override fun getFragmentRepository(): ForgotPasswordRepository = ForgotPasswordRepository(remoteDataSource.buildApi(ApiService::class.java))

    override fun getViewModelClass(): Class<ForgotPasswordViewModel> = ForgotPasswordViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.forgotPasswordView.listener = this
        // Bound to viewLifecycleOwner, so a view made again gets a fresh observer and the old one
        // is removed with its view.
        viewModel.forgotPasswordResult.observe(viewLifecycleOwner, ForgotPasswordObserver(this))
    }

    override fun onBackClicked() {
        handleLeftButtonClick(AMSTitleBar.LeftButton.BACK, this)
    }

    override fun onSubmitClicked(email: String) {
        binding.progressBar.visibility = View.VISIBLE
        // This is the fragment's lifecycleScope, not the view's, so a request keeps running after
        // the view is destroyed until the fragment itself is.
        lifecycleScope.launch {
            viewModel.forgotPasswordCoroutine(email, ApiConfig.storeUrl + "forgot_password")
        }
    }
}
