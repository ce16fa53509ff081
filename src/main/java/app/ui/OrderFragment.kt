/*
 * Gathers state from three activity-shared view models: the shipping choice and checkout fields,
 * the cart's coupons and points, and the account box. It adds the stored addresses and cart and
 * shows everything as one summary text. Payment methods are fetched once per view model and fill a
 * radio group. Place order sends one map to the orders endpoint with the user's token, or an empty
 * string for a guest, and may start a profile update alongside. The order LiveData's success
 * clears the stored cart and discounts and shows the welcome screen as the new root.
 */
package app.ui

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.databinding.FragmentOrderBinding
import app.network.ApiService
import app.network.Resource
import app.repository.BillingRepository
import app.repository.PaymentsRepository
import app.ui.listeners.TitleBarListener
import app.viewmodel.CartViewModel
import app.viewmodel.CheckoutViewModel
import app.viewmodel.CreateOrderViewModel
import app.viewmodel.LoadingStateViewModel
import app.viewmodel.paymentMethodsCoroutine
import app.viewmodel2.BaseProductFragment
import com.galnozo.wtm.R
import com.galnozo.wtm.network.ApiData
import com.galnozo.wtm.network.models.checkoutFields.CheckoutFieldData
import com.galnozo.wtm.network.models.order.CreateOrderResponse
import com.galnozo.wtm.network.models.payments.PaymentMethodResponse
import com.galnozo.wtm.network.models.userProfile.Billing
import com.galnozo.wtm.network.models.userProfile.Shipping
import com.galnozo.wtm.ui.activities.HomeActivity
import com.google.gson.Gson
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import config.ApiConfig
import kotlinx.coroutines.launch

/**
 * The order before it is placed: the cart's items, the addresses saved by the checkout form and
 * the shipping method chosen, with the store's payment methods, one to be chosen. Place order
 * creates the order in the store (as the logged-in user, or as a guest) with the cart's coupons and
 * redeemed points; the checkout form's account box has the store create the guest's account with
 * the order, or sends the addresses to the logged-in user's profile. The cart is then emptied, its
 * discounts dropped, and the welcome screen takes the checkout's place.
 */
class OrderFragment : BaseProductFragment<FragmentOrderBinding, CheckoutViewModel, PaymentsRepository>(), TitleBarListener {
    /**
     * Shared with the activity, so the shipping method and checkout fields chosen on earlier
     * screens are read here, and the placed order is published back to it.
     */
    private val orderViewModel: CreateOrderViewModel by activityViewModels()
    /**
     * Supplies the applied coupons and reward points, and drops them once the order is placed.
     */
    private val cartViewModel: CartViewModel by activityViewModels()
    /** The checkout form's account box: isSuccess "Create an account?", isError "Update account". */
    private val account: LoadingStateViewModel by activityViewModels()
    /**
     * Null until a radio button is checked; a place-order tap sends nothing while it is null.
     */
    private var paymentMethod: PaymentMethodResponse? = null

    override fun getApplicationInstance(): Application = requireActivity().application

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentOrderBinding =
        FragmentOrderBinding.inflate(inflater, container, false)

    override fun getFragmentRepository(): PaymentsRepository = PaymentsRepository(remoteDataSource.buildApi(ApiService::class.java))

    override fun getViewModelClass(): Class<CheckoutViewModel> = CheckoutViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.titleBar.setTitleBarListener(this)
        binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        binding.titleBar.setTitleBarHeading(getString(R.string.place_order))
        val apiData = ApiData.getInstance()
        // Precondition: a billing address must be stored before this screen opens, since the
        // result is asserted non-null.
        val billing = apiData.getBillingAddress(requireContext())!!
        val shipping = orderShipping(billing, apiData.getShippingAddress(requireContext()), apiData.shipToDifferentAddress)
        // Precondition: an earlier screen must have set the shipping method, because a missing one
        // throws here.
        val method = orderViewModel.shippingMethod!!
        // Example: a cart of 2 mugs and 1 cap starts with "2 × Mug" and "1 × Cap" on separate
        // lines. Billing, shipping and the method title follow, each block after a blank line.
        binding.tvSummary.text = apiData.getCartItems(requireContext()).joinToString("\n") { it.quantity + " × " + it.name } +
            "\n\n" + getString(R.string.billing_details) + "\n" + addressText(billing) +
            "\n\n" + getString(R.string.shippinAdd) + "\n" + addressText(shipping) +
            "\n\n" + getString(R.string.shipping_method) + ": " + method.title
        // Only a success adds buttons, one RadioButton per method, and the group keeps a single
        // one checked; a failure only hides the progress bar.
        viewModel.paymentMethods.observe(viewLifecycleOwner) { result ->
            binding.progressBar.visibility = View.GONE
            (result as? Resource.Success)?.value.orEmpty().forEach { payment ->
                binding.rgPaymentMethods.addView(RadioButton(requireContext()).apply {
                    text = payment.title
                    // Only a check changes the method; the group's next check overwrites it.
                    setOnCheckedChangeListener { _, checked -> if (checked) paymentMethod = payment }
                })
            }
        }
        // Any other result only hides the progress bar.
        viewModel.order.observe(viewLifecycleOwner) { result ->
            binding.progressBar.visibility = View.GONE
            when (result) {
                is Resource.Success -> placed(result.value)
                is Resource.Failure -> showMessage(result.error?.message.orEmpty())
            }
        }
        binding.btnPlaceOrder.setButtonText(getString(R.string.place_order))
        binding.btnPlaceOrder.setOnClickListener {
            // With no method chosen, the tap shows a prompt and sends nothing.
            val payment = paymentMethod ?: return@setOnClickListener showMessage(getString(R.string.choose_payment_method))
            binding.progressBar.visibility = View.VISIBLE
            // Example: "Bearer" and "abc" give "Bearer abc"; a guest has null, which is sent as an
            // empty string.
            val token = apiData.getLoginData(requireContext())?.let { it.token_type + " " + it.access_token }
            // Runs only for a logged-in user with the update box ticked; it starts before the
            // order is sent and runs apart from it.
            if (token != null && account.isError.value == true) updateAccount(token, billing, shipping)
            // Shipping lines carry only the method id. create_account is true only when the create
            // box holds true, so an unset box sends false.
            viewModel.createOrder(ApiConfig.storeUrl + "orders", token ?: "", hashMapOf(
                "line_items" to cartLines(requireContext()), "billing" to billing, "shipping" to shipping,
                "shipping_lines" to listOf(mapOf("method_id" to method.id)), "payment_method" to payment.id,
                "meta_data" to extraFields(orderViewModel.checkoutFields),
                "coupon_lines" to cartViewModel.appliedCoupons.map { mapOf("code" to it.code) }, "points" to cartViewModel.rewardsPoints,
                "create_account" to (account.isSuccess.value == true)
            ))
        }
        // A view made again (the view model kept) shows the methods it has.
        if (viewModel.paymentMethods.value == null) {
            // The load runs in the view's scope: leaving before it returns cancels it, and the
            // next view starts it again because the value is still null.
            binding.progressBar.visibility = View.VISIBLE
            viewLifecycleOwner.lifecycleScope.launch { viewModel.paymentMethodsCoroutine(ApiConfig.storeUrl + "payment_methods") }
        }
    }

    /** The order is in the store: the cart is emptied and the checkout's screens make way for the welcome. */
    private fun placed(order: CreateOrderResponse) {
        // Published to the activity-shared model before the screens change.
        orderViewModel.orderResult.value = order
        // Removes the stored cart; the badge is set to "0" directly.
        ApiData.getInstance().removeValue(requireContext(), ApiData.KEY_CART)
        cartViewModel.clearDiscounts()
        val home = requireActivity() as HomeActivity
        home.setCartCount("0")
        // The welcome screen becomes the root in place of the checkout screens.
        home.showAsRoot(WelcomeFragment())
    }

    /** The checkout's addresses to the user's profile in the store, kept in the app as the account's address screen keeps them. */
    private fun updateAccount(token: String, billing: Billing, shipping: Shipping) {
        // With no profile URL in the stored default data, the update is skipped without a message.
        val url = ApiData.getInstance().getDefaultData(requireContext()).api_version_info?.api_ams_wc_get_user_profile?.apiUrl ?: return
        val repository = BillingRepository(remoteDataSource.buildApi(ApiService::class.java))
        // The application context outlives this fragment, which may be gone when the response
        // arrives.
        val context = requireContext().applicationContext
        // The activity's scope: the update goes on when the placed order closes this screen.
        requireActivity().lifecycleScope.launch {
            // Only a success is stored; a failed update is dropped without a message.
            val profile = repository.updateBillingDetails(url, token, hashMapOf("billing" to billing, "shipping" to shipping))
            if (profile is Resource.Success) ApiData.getInstance().saveUserProfile(context, Gson().toJson(profile.value))
        }
    }

    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
        handleLeftButtonClick(button, this)
    }

    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {}

    companion object {
        /**
         * The eleven address names under both prefixes give 22 keys, such as billing_city and
         * shipping_city. extraFields drops these and empty inputs, so "billing_vat" with input
         * "123" becomes one key/value map, and null fields give an empty list.
         */
        private val ADDRESS_FIELDS = listOf("first_name", "last_name", "company", "address_1", "address_2", "city", "state",
            "postcode", "country", "email", "phone").flatMap { listOf("billing_$it", "shipping_$it") }

        /** The form's fields beyond the addresses that were filled in, as the order's meta_data. */
        fun extraFields(fields: CheckoutFieldData?): List<Map<String, String>> =
            (fields?.checkout_billing_fields.orEmpty() + fields?.checkout_shipping_fields.orEmpty())
                .filter { it.field_name !in ADDRESS_FIELDS && !it.userInput.isNullOrEmpty() }
                .map { mapOf("key" to it.field_name, "value" to it.userInput) }
    }
}
