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
import app.ui.clicks.ClickDispatcher
import app.viewmodel.CheckoutViewModel
import app.viewmodel.CreateOrderViewModel
import app.viewmodel2.BaseProductFragment
import com.galnozo.wtm.R
import com.galnozo.wtm.network.ApiData

/**
 * Shown once the order is placed: greets the buyer by the billing name and tells how the order is
 * paid. Continue (app.ui.clicks.ClickDispatcher's default) shows the order's number.
 */
class WelcomeFragment : BaseProductFragment<FragmentCheckoutMessageBinding, CheckoutViewModel, PaymentsRepository>() {
    private val orderViewModel: CreateOrderViewModel by activityViewModels()

    override fun getApplicationInstance(): Application = requireActivity().application

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentCheckoutMessageBinding =
        FragmentCheckoutMessageBinding.inflate(inflater, container, false)

    override fun getFragmentRepository(): PaymentsRepository = PaymentsRepository(remoteDataSource.buildApi(ApiService::class.java))

    override fun getViewModelClass(): Class<CheckoutViewModel> = CheckoutViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.titleBar.setTitleBarHeading(getString(R.string.checkout))
        val name = ApiData.getInstance().getBillingAddress(requireContext())?.first_name.orEmpty()
        binding.tvMessage.text = getString(R.string.order_placed, name, orderViewModel.orderResult.value?.payment_method_title.orEmpty())
        binding.btnContinue.setButtonText(getString(R.string.continue_checkout))
        // Any kind but 0 to 3 and 5 is the dispatcher's default, this screen's Continue.
        binding.btnContinue.setOnClickListener(ClickDispatcher(6, this))
    }
}
