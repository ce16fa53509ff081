/*
 * Shows the saved billing address together with the address the order ships to, asks the store for
 * that country's shipping methods, and lets the user pick one. showAddress clears any earlier pick
 * and sends the request. showShippingMethods observes the answer and builds radio buttons whose
 * checks set shippingMethodResponse. continueCheckout requires both an address and a method, then
 * stores the method on the shared order view model. A back-stack listener reruns showAddress
 * whenever this fragment is again the one shown in home_container, such as after the address
 * screen is popped.
 */
package app.ui

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import app.databinding.FragmentCheckoutBinding
import app.network.ApiService
import app.network.Resource
import app.repository.ShippingRepository
import app.ui.listeners.TitleBarListener
import app.viewmodel.CartViewModel
import app.viewmodel.CreateOrderViewModel
import app.viewmodel.ShippingViewModel
import app.viewmodel2.BaseProductFragment
import com.galnozo.wtm.R
import com.galnozo.wtm.network.ApiData
import com.galnozo.wtm.network.models.shipping.ShippingMethodModel
import com.galnozo.wtm.network.models.shipping.ShippingMethodResponse
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import config.ApiConfig

/**
 * The checkout's first screen: the addresses the order goes to (the billing form opens from here)
 * and the store's shipping methods for the address's country, one to be chosen. Continue opens the
 * checkout form, offering sign-up when the arguments' signup_at_checkout is set. The addresses and
 * methods are read again whenever the screen is on top once more; the cart's coupons that give free
 * shipping go with the request, so the store offers its free shipping for them.
 */
class CheckoutFragment : BaseProductFragment<FragmentCheckoutBinding, ShippingViewModel, ShippingRepository>(), TitleBarListener {
    /** The shipping method chosen; ShippingMethodResponseSetter sets it. */
    var shippingMethodResponse: ShippingMethodResponse? = null
    /**
     * Activity-scoped, so the method stored here is seen by CheckoutFormFragment, which uses the
     * same instance.
     */
    private val orderViewModel: CreateOrderViewModel by activityViewModels()
    private val cartViewModel: CartViewModel by activityViewModels()
    /**
     * Starts with an empty list; the cart's coupon LiveData fills it, and showAddress reads its
     * coupons for each request.
     */
    private val freeShipping = CouponFreeShippingObserver(ArrayList())
    /**
     * Runs on every back-stack change. The view check skips calls while there is no view, and the
     * identity check refreshes only when this fragment is the one in home_container.
     */
    private val backStackListener = FragmentManager.OnBackStackChangedListener {
        if (view != null && parentFragmentManager.findFragmentById(R.id.home_container) === this) showAddress()
    }

    override fun getApplicationInstance(): Application = requireActivity().application

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentCheckoutBinding =
        FragmentCheckoutBinding.inflate(inflater, container, false)

    override fun getFragmentRepository(): ShippingRepository = ShippingRepository(remoteDataSource.buildApi(ApiService::class.java))

    override fun getViewModelClass(): Class<ShippingViewModel> = ShippingViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.titleBar.setTitleBarListener(this)
        binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        binding.titleBar.setTitleBarHeading(getString(R.string.checkout))
        binding.btnAddress.setOnClickListener {
            // Opens the address screen with from_cart_screen set; popping it back triggers the
            // back-stack listener.
            navigateTo(CheckoutAddressFragment().apply { arguments = bundleOf("from_cart_screen" to true) })
        }
        binding.btnContinue.setButtonText(getString(R.string.continue_checkout))
        binding.btnContinue.setOnClickListener { continueCheckout() }
        // Bound to the view's lifecycle, so answers arriving after the view is gone are not
        // delivered.
        viewModel.shippingMethods.observe(viewLifecycleOwner) { showShippingMethods(it) }
        // Removed again in onDestroyView.
        parentFragmentManager.addOnBackStackChangedListener(backStackListener)
        // Registered for good (until the view goes) so that it has the coupons before the first request.
        cartViewModel.couponElementsLiveData.observeForever(freeShipping)
        // First load; later loads come from the back-stack listener.
        showAddress()
    }

    /**
     * Undoes both registrations from onViewCreated. observeForever has no lifecycle, so without
     * the removal the observer would stay attached after the view is gone.
     */
    override fun onDestroyView() {
        parentFragmentManager.removeOnBackStackChangedListener(backStackListener)
        cartViewModel.couponElementsLiveData.removeObserver(freeShipping)
        super.onDestroyView()
    }

    /** The saved addresses, and the shipping methods for the country the order ships to. */
    private fun showAddress() {
        val billing = checkoutBilling(requireContext())
        // The earlier pick and the radio buttons are cleared on every refresh, so a method chosen
        // for an old address cannot carry over to a new one.
        shippingMethodResponse = null
        binding.rgShippingMethods.removeAllViews()
        binding.btnAddress.setText(if (billing == null) R.string.add_address else R.string.change_address)
        // With no billing address, no request is sent and the method list stays empty.
        if (billing == null) {
            binding.tvAddress.setText(R.string.no_address)
            return
        }
        // orderShipping is given the billing address, the saved shipping address and the
        // ship-different flag, and returns the address the request and the text use.
        val shipping = orderShipping(billing, checkoutShipping(requireContext()), ApiData.getInstance().shipToDifferentAddress)
        binding.tvAddress.text = addressText(billing) + "\n\n" + getString(R.string.shippinAdd) + "\n" + addressText(shipping)
        binding.progressBar.visibility = View.VISIBLE
        // The request carries the ship-to country, the cart's lines and the free-shipping coupons.
        // The answer comes back through the shippingMethods observer.
        viewModel.submitShippingMethod(ApiConfig.storeUrl + "shipping_methods", ShippingMethodModel(shipping.country, cartLines(requireContext()), freeShipping.coupons))
    }

    private fun showShippingMethods(result: Resource<List<ShippingMethodResponse?>>) {
        binding.progressBar.visibility = View.GONE
        binding.rgShippingMethods.removeAllViews()
        // A failure is treated like an empty answer, and null entries are dropped.
        val methods = (result as? Resource.Success)?.value.orEmpty().filterNotNull()
        // An empty list shows a notice, and the loop below then adds nothing.
        if (methods.isEmpty()) {
            binding.rgShippingMethods.addView(TextView(requireContext()).apply { setText(R.string.no_shipping_method) })
        }
        // One setter serves every button.
        val choose = ShippingMethodResponseSetter(this)
        val currency = ApiData.getInstance().getDefaultData(requireContext()).currency_symbol.orEmpty()
        methods.forEach { method ->
            binding.rgShippingMethods.addView(RadioButton(requireContext()).apply {
                // The label joins title, currency symbol and cost; for example, Flat rate, $ and
                // 5.00 give Flat rate $5.00.
                text = method.title + " " + currency + method.cost
                // Only a check calls the setter, never an uncheck.
                setOnCheckedChangeListener { _, checked -> if (checked) choose(method) }
            })
        }
    }

    private fun continueCheckout() {
        // Copied into a local val so the null check below lets it be used as non-null.
        val method = shippingMethodResponse
        when {
            // Checks run in order, so a missing address is reported before a missing method.
            checkoutBilling(requireContext()) == null -> showMessage(getString(R.string.no_address))
            method == null -> showMessage(getString(R.string.choose_shipping_method))
            else -> {
                orderViewModel.shippingMethod = method
                navigateTo(CheckoutFormFragment().apply {
                    // signup_at_checkout is passed on from this screen's arguments and is false
                    // when absent; from_cart_screen is always true from here.
                    arguments = bundleOf("from_cart_screen" to true, "signup_at_checkout" to (this@CheckoutFragment.arguments?.getBoolean("signup_at_checkout") ?: false))
                })
            }
        }
    }

    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
        // The back button goes through the shared helper.
        handleLeftButtonClick(button, this)
    }

    /**
     * The right button has no action on this screen.
     */
    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {}
}
