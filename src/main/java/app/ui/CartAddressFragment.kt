/*
 * Shows the checkout's billing address and the address the order ships to, then lets the user add
 * another address or return to the checkout. Both texts come from the CheckoutAddresses helpers.
 * When no billing address is found, both views keep their layout text.
 */
package app.ui

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.FragmentCartAddressBinding
import app.network.ApiService
import app.repository.AddressRepository
import app.ui.listeners.MultiClickListener
import app.ui.listeners.TitleBarListener
import app.viewmodel.AddressViewModel
import app.viewmodel2.BaseProductFragment
import com.galnozo.wtm.R
import com.galnozo.wtm.network.ApiData
import com.obvomex.baselibrary.titlebar.AMSTitleBar

/**
 * The checkout's addresses once saved (from_cart_screen): billing and the address the order ships
 * to. Add address opens the address form again (MultiClickListener 4); Continue goes back to the
 * checkout's first screen.
 */
class CartAddressFragment : BaseProductFragment<FragmentCartAddressBinding, AddressViewModel, AddressRepository>(), TitleBarListener {
    /**
     * A plain Java field, set from the from_cart_screen argument when the view is created; a
     * missing argument reads as false.
     */
    @JvmField
    var fromCartScreen = false

    override fun getApplicationInstance(): Application = requireActivity().application

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentCartAddressBinding =
        FragmentCartAddressBinding.inflate(inflater, container, false)

    override fun getFragmentRepository(): AddressRepository = AddressRepository(remoteDataSource.buildApi(ApiService::class.java))

    override fun getViewModelClass(): Class<AddressViewModel> = AddressViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fromCartScreen = arguments?.getBoolean("from_cart_screen") ?: false
        binding.titleBar.setTitleBarListener(this)
        binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        binding.titleBar.setTitleBarHeading(getString(R.string.address))
        // Shipping falls back to the billing address unless ApiData's shipToDifferentAddress is
        // set and a shipping address is saved.
        checkoutBilling(requireContext())?.let { billing ->
            binding.tvBillingAddress.text = addressText(billing)
            binding.tvShippingAddress.text = addressText(orderShipping(billing, checkoutShipping(requireContext()), ApiData.getInstance().shipToDifferentAddress))
        }
        binding.btnAddAddress.setOnClickListener(MultiClickListener(4, this))
        binding.btnContinue.setButtonText(getString(R.string.continue_checkout))
        binding.btnContinue.setOnClickListener {
            val screens = parentFragmentManager
            // Pops one entry at a time and rechecks home_container, which popBackStackImmediate
            // updates at once. This continues until CheckoutFragment shows or the stack is empty.
            // Example: a stack with CheckoutFragment and two screens above it pops twice.
            while (screens.findFragmentById(R.id.home_container) !is CheckoutFragment && screens.backStackEntryCount > 0) {
                screens.popBackStackImmediate()
            }
        }
    }

    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
        handleLeftButtonClick(button, this)
    }

    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {}
}
