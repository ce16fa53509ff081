/*
 * Base for the screens shown after an order is placed. It supplies the shared message layout, a
 * payments repository and a CheckoutViewModel, and sets the checkout heading in onViewCreated.
 * Subclasses reach the order through orderViewModel. That view model is activity-scoped, so it is
 * the same instance the earlier checkout screens wrote the fields and shipping method to.
 */
package app.ui

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.databinding.FragmentCheckoutMessageBinding
import app.network.ApiService
import app.repository.PaymentsRepository
import app.viewmodel.CheckoutViewModel
import app.viewmodel.CreateOrderViewModel
import app.viewmodel2.BaseProductFragment
import com.galnozo.wtm.R

/** The checkout's message screens after the order is placed: a title bar, a message and Continue. */
abstract class CheckoutMessageFragment : BaseProductFragment<FragmentCheckoutMessageBinding, CheckoutViewModel, PaymentsRepository>() {
    protected val orderViewModel: CreateOrderViewModel by activityViewModels()

    override fun getApplicationInstance(): Application = requireActivity().application

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentCheckoutMessageBinding =
        FragmentCheckoutMessageBinding.inflate(inflater, container, false)

    /**
     * A new repository on each call, built over an ApiService from the base fragment's
     * remoteDataSource.
     */
    override fun getFragmentRepository(): PaymentsRepository = PaymentsRepository(remoteDataSource.buildApi(ApiService::class.java))

    override fun getViewModelClass(): Class<CheckoutViewModel> = CheckoutViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the base setup, so subclasses that call super first get this heading.
        binding.titleBar.setTitleBarHeading(getString(R.string.checkout))
    }
}
