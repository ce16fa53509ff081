/*
 * Routes clicks from several screens through one listener: the integer kind picks a branch, and
 * target is cast to the screen object that branch works on. Kinds 0 and 1 forward the click to
 * callbacks on shared views, and 2 opens checkout. Kind 3 validates the checkout form, builds
 * billing and shipping addresses, saves them through the ApiData singleton and moves to the order
 * screen. Kind 4 lowers a product quantity, and every other value handles the shipping details
 * form. ApiData.instance is created on demand before each use, so no branch depends on another
 * having run first.
 */
package app.checkout

import android.content.Context
import android.os.Bundle
import android.util.Patterns
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.viewModelScope
import com.obvomex.baselibrary.myapp.AMSMyAppsView
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.galnozo.wtm.R
import com.galnozo.wtm.network.ApiData
import com.galnozo.wtm.network.models.countries.State
import com.galnozo.wtm.network.models.userProfile.Billing
import com.galnozo.wtm.network.models.userProfile.Shipping
import com.galnozo.wtm.ui.activities.HomeActivity
import app.databinding.CheckoutFormBinding
import logging.Logger
import app.ui.CartAddressFragment
import app.ui.CheckoutFormFragment
import app.ui.CheckoutFragment
import app.ui.OrderFragment
import app.ui.ProductDetailFragment
import app.ui.ShippingDetailsFragment
import app.utils.ToastUtils
import app.viewmodel.updateShippingCoroutine
import kotlinx.coroutines.launch

/**
 * Click listener shared by several screens: [kind] selects the handler and
 * [target] is the view, activity or fragment it acts on.
 */
class ClickDispatcher(val kind: Int, val target: Any) : View.OnClickListener {
    /**
     * The view argument is never read; everything comes from kind and target. Target must be the
     * type the chosen branch casts to, or the cast throws ClassCastException before any work is
     * done.
     */
    override fun onClick(view: View?) {
        // Kinds outside 0 to 4, including negative values, all fall through to the shipping
        // details branch at the end.
        when (kind) {
            // With no callback set, the safe call makes this click do nothing.
            0 -> {
                val myAppsView = target as AMSMyAppsView
                myAppsView.myAppsCallback?.onMyAppsClick()
            }
            // The title bar reports this click as its SEARCH right button.
            1 -> {
                val titleBar = target as AMSTitleBar
                // Any exception thrown by the listener is printed and swallowed, so a failing
                // handler does not crash the click.
                try {
                    titleBar.listener?.onRightButtonClick(AMSTitleBar.RightButton.SEARCH)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // The checkout screen goes on the back stack, so pressing back returns to the current
            // screen.
            2 -> {
                val activity = target as HomeActivity
                activity.replaceFragment(CheckoutFragment(), addToBackstack = true)
            }
            // The keyboard is hidden first, and only when the fragment still has both a view and
            // an activity; otherwise the branch goes straight on to validation.
            3 -> {
                val fragment = target as CheckoutFormFragment
                fragment.view?.let { v ->
                    fragment.activity?.let { act ->
                        val imm = act.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(v.windowToken, 0)
                    }
                }
                // Validates required and typed checkout fields; the first failure is shown as a toast
                val isValid = run validation@{
                    // A missing billing field list counts as a failure with the generic error, so
                    // the address-building step below can rely on the list being present.
                    if (fragment.checkoutFields.checkout_billing_fields == null) {
                        ToastUtils.makeToast(fragment.requireContext(),
                                fragment.getString(R.string.some_error_occured)).show()
                        return@validation false
                    }
                    val billingFields = fragment.checkoutFields.checkout_billing_fields
                    if (billingFields != null) {
                        for (field in billingFields) {
                            // A required field with null or empty input fails first, and the toast
                            // joins the field's display name with the is_required text.
                            if (field.required && field.userInput.isNullOrEmpty()) {
                                ToastUtils.makeToast(fragment.requireContext(),
                                        field.getCustomField(fragment.requireContext()).fieldName +
                                                fragment.getString(R.string.is_required)).show()
                                return@validation false
                            }
                            // Each typed rule name is matched ignoring case, and rule names other
                            // than phone, email and number are ignored.
                            val validate = field.validate
                            if (validate != null) {
                                for (rule in validate) {
                                    if (rule.equals("phone", true)) {
                                        val phone = field.userInput
                                        // Phone input is accepted when its length is 6 to 14
                                        // characters; its content is not checked. For example,
                                        // five characters fail, six pass and fifteen fail.
                                        if (phone == null || phone.length < 6 || phone.length >= 15) {
                                            ToastUtils.makeToast(fragment.requireContext(),
                                                    fragment.getString(R.string.invalid_checkout_field,
                                                            field.getCustomField(fragment.requireContext()).fieldName)).show()
                                            return@validation false
                                        }
                                    } else if (rule.equals("email", true)) {
                                        // Null input becomes the text "null" here, which does not
                                        // match the pattern, so a null email fails even on a field
                                        // that is not required.
                                        if (!Patterns.EMAIL_ADDRESS.matcher(field.userInput.toString()).matches()) {
                                            ToastUtils.makeToast(fragment.requireContext(),
                                                    fragment.getString(R.string.invalid_checkout_field,
                                                            field.getCustomField(fragment.requireContext()).fieldName)).show()
                                            return@validation false
                                        }
                                    } else if (rule.equals("number", true)) {
                                        val number = field.userInput
                                        // all() is true on an empty string, so empty input passes
                                        // the number rule; only a required field rejects it,
                                        // earlier. For example, "12a" fails and "0042" passes.
                                        if (number == null || !number.all { it.isDigit() }) {
                                            ToastUtils.makeToast(fragment.requireContext(),
                                                    fragment.getString(R.string.invalid_checkout_field,
                                                            field.getCustomField(fragment.requireContext()).fieldName)).show()
                                            return@validation false
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Shipping fields are checked only for presence, and only when the
                    // different-address box is checked on the cart flow. Typed rules never apply to
                    // shipping fields.
                    if (fragment.isShipDifferentChecked && fragment.fromCartScreen) {
                        val shippingFields = fragment.checkoutFields.checkout_shipping_fields
                        if (shippingFields != null) {
                            for (field in shippingFields) {
                                if (field.required && field.userInput.isNullOrEmpty()) {
                                    ToastUtils.makeToast(fragment.requireContext(),
                                            field.getCustomField(fragment.requireContext()).fieldName +
                                                    fragment.getString(R.string.is_required)).show()
                                    return@validation false
                                }
                            }
                        }
                    }
                    // Reached only when no check returned false above, so isValid is true only
                    // when every field passed.
                    true
                }
                if (isValid) {
                    // This starts empty so that a billing_state seen before any billing_country,
                    // or after one that names no known country, keeps the raw typed text. The state
                    // lookup depends on the country field coming earlier in the list.
                    var billingStates: ArrayList<State>? = ArrayList()
                    // Safe to force here, because validation returned false when this list was
                    // null.
                    val billingCount = fragment.checkoutFields.checkout_billing_fields!!.size
                    var billingAddress1 = ""
                    var billingAddress2 = ""
                    var billingCity = ""
                    var billingCompany = ""
                    var billingCountry = ""
                    var billingEmail = ""
                    var billingFirstName = ""
                    var billingLastName = ""
                    var billingPhone = ""
                    var billingPostcode = ""
                    var billingState = ""
                    // Fields are matched by exact field_name. An unknown name is ignored, and a
                    // repeated name keeps the last value seen.
                    for (i in 0 until billingCount) {
                        val field = fragment.checkoutFields.checkout_billing_fields!![i]
                        if (field.field_name == "billing_first_name") {
                            billingFirstName = field.userInput ?: ""
                        }
                        if (field.field_name == "billing_last_name") {
                            billingLastName = field.userInput ?: ""
                        }
                        if (field.field_name == "billing_company") {
                            billingCompany = field.userInput ?: ""
                        }
                        if (field.field_name == "billing_country") {
                            // The singleton is created lazily before each use, so this lookup
                            // works even when nothing has built it yet.
                            if (ApiData.instance == null) {
                                ApiData.instance = ApiData()
                            }
                            // A country name that matches no country (or none typed) is saved as
                            // typed, with no states to look the billing state up in.
                            val country = ApiData.instance!!.getCountries(fragment.requireContext())
                                    .firstOrNull { it.name.equals(field.userInput, true) }
                            // A country whose name matches ignoring case is saved by its code.
                            // Otherwise the typed text is kept, and null input is saved as an
                            // empty string.
                            billingCountry = country?.code ?: field.userInput ?: ""
                            // Each billing_country field replaces the state list, so a
                            // billing_state after it is looked up in that country only.
                            billingStates = country?.states ?: ArrayList()
                        }
                        if (field.field_name == "billing_address_1") {
                            billingAddress1 = field.userInput ?: ""
                        }
                        if (field.field_name == "billing_address_2") {
                            billingAddress2 = field.userInput ?: ""
                        }
                        if (field.field_name == "billing_city") {
                            billingCity = field.userInput ?: ""
                        }
                        if (field.field_name == "billing_state") {
                            // When the chosen country has states, the typed name is replaced by
                            // that state's code, matched ignoring case. With no states, or no
                            // state of that name, the typed text is saved as is.
                            if (billingStates!!.isNotEmpty()) {
                                // For example, when the country lists a state named "Ontario",
                                // typing "ontario" saves that state's code instead of the name.
                                billingState = billingStates.firstOrNull { it.name.equals(field.userInput, true) }?.code
                                        ?: field.userInput ?: ""
                            } else {
                                billingState = field.userInput ?: ""
                            }
                        }
                        if (field.field_name == "billing_postcode") {
                            billingPostcode = field.userInput ?: ""
                        }
                        if (field.field_name == "billing_phone") {
                            billingPhone = field.userInput ?: ""
                        }
                        if (field.field_name == "billing_email") {
                            billingEmail = field.userInput ?: ""
                        }
                    }
                    // Starts empty for the same reason as billingStates: a state seen before any
                    // country keeps its typed text.
                    var shippingStates: ArrayList<State>? = ArrayList()
                    // A store with no shipping field list saves an empty shipping address.
                    val shippingCount = fragment.checkoutFields.checkout_shipping_fields?.size ?: 0
                    var shippingAddress1 = ""
                    var shippingAddress2 = ""
                    var shippingCity = ""
                    var shippingCompany = ""
                    var shippingCountry = ""
                    var shippingFirstName = ""
                    var shippingLastName = ""
                    var shippingPostcode = ""
                    var shippingState = ""
                    // Shipping fields are collected whenever the list exists, even when the
                    // different-address box is unchecked and validation skipped them.
                    for (i in 0 until shippingCount) {
                        // Forcing is safe inside this loop, because shippingCount is zero when the
                        // list is null.
                        val field = fragment.checkoutFields.checkout_shipping_fields!![i]
                        if (field.field_name == "shipping_first_name") {
                            shippingFirstName = field.userInput ?: ""
                        }
                        if (field.field_name == "shipping_last_name") {
                            shippingLastName = field.userInput ?: ""
                        }
                        if (field.field_name == "shipping_company") {
                            shippingCompany = field.userInput ?: ""
                        }
                        if (field.field_name == "shipping_country") {
                            // An empty shipping country is skipped. shippingCountry then stays "",
                            // and the state list stays empty, so any shipping state is saved as
                            // typed. A name that matches no country is saved as typed, again with
                            // no states.
                            if (!field.userInput.isNullOrEmpty()) {
                                if (ApiData.instance == null) {
                                    ApiData.instance = ApiData()
                                }
                                val country = ApiData.instance!!.getCountries(fragment.requireContext())
                                        .filter { it.name.equals(field.userInput, true) }.firstOrNull()
                                shippingCountry = country?.code ?: field.userInput ?: ""
                                shippingStates = country?.states ?: ArrayList()
                            }
                        }
                        if (field.field_name == "shipping_address_1") {
                            shippingAddress1 = field.userInput ?: ""
                        }
                        if (field.field_name == "shipping_address_2") {
                            shippingAddress2 = field.userInput ?: ""
                        }
                        if (field.field_name == "shipping_city") {
                            shippingCity = field.userInput ?: ""
                        }
                        if (field.field_name == "shipping_state") {
                            // An empty shipping state leaves shippingState as "", even when the
                            // country has states. A name that matches none of them is saved as
                            // typed.
                            if (!field.userInput.isNullOrEmpty()) {
                                if (shippingStates!!.isNotEmpty()) {
                                    // Matched against the states of the most recent non-empty
                                    // shipping country; no match keeps the typed name.
                                    shippingState = shippingStates.firstOrNull { it.name.equals(field.userInput, true) }?.code
                                            ?: field.userInput ?: ""
                                } else {
                                    shippingState = field.userInput ?: ""
                                }
                            }
                        }
                        if (field.field_name == "shipping_postcode") {
                            shippingPostcode = field.userInput ?: ""
                        }
                    }
                    // The constructor arguments follow the order of the local variables above,
                    // with street, city and company first and state last; a swapped argument would
                    // save a field under the wrong key.
                    val billing = Billing(billingAddress1, billingAddress2, billingCity, billingCompany,
                            billingCountry, billingEmail, billingFirstName, billingLastName, billingPhone,
                            billingPostcode, billingState)
                    val shipping = Shipping(shippingAddress1, shippingAddress2, shippingCity, shippingCompany,
                            shippingCountry, shippingFirstName, shippingLastName, shippingPostcode, shippingState)
                    if (ApiData.instance == null) {
                        ApiData.instance = ApiData()
                    }
                    // The billing and shipping addresses are both saved before the screen moves
                    // on, so the order screen can read them back.
                    ApiData.instance!!.saveBillingAddress(fragment.requireContext(), billing)
                    if (ApiData.instance == null) {
                        ApiData.instance = ApiData()
                    }
                    ApiData.instance!!.saveShippingAddress(fragment.requireContext(), shipping)
                    // isSuccess is true only when the create-account section is visible and the
                    // account section is enabled.
                    fragment.loadingStateViewModel().isSuccess.value =
                            (fragment.binding as CheckoutFormBinding).clCreateAccount.visibility == View.VISIBLE &&
                                    fragment.showAccountSection
                    // isError is set the same way, from the update-account section.
                    fragment.loadingStateViewModel().isError.value =
                            (fragment.binding as CheckoutFormBinding).clUpdateAccount.visibility == View.VISIBLE &&
                                    fragment.showAccountSection
                    fragment.loadingStateViewModel().isSuccess.value =
                            (fragment.binding as CheckoutFormBinding).clCreateAccount.visibility == View.VISIBLE &&
                                    fragment.showAccountSection
                    fragment.loadingStateViewModel().isError.value =
                            (fragment.binding as CheckoutFormBinding).clUpdateAccount.visibility == View.VISIBLE &&
                                    fragment.showAccountSection
                    // The order screen opens only after a valid form; a failed check leaves the
                    // user on this form with the toast.
                    fragment.navigateTo(OrderFragment())
                }
            }
            4 -> {
                val fragment = target as ProductDetailFragment
                // The quantity text must hold an integer, or parseInt throws.
                val quantity = Integer.parseInt(fragment.binding.tvProductQuantity.text.toString())
                // The quantity never drops below 1. For example, 3 becomes 2, while 1 stays 1.
                val newQuantity = if (quantity > 1) quantity - 1 else quantity
                fragment.binding.tvProductQuantity.setText(newQuantity.toString())
            }
            else -> {
                // The errors are cleared first, so a message from an earlier click does not stay
                // on a field that is now filled.
                val fragment = target as ShippingDetailsFragment
                val binding = fragment.binding
                binding.tilFirstName.setError("")
                binding.tilLastName.setError("")
                binding.tilCountry.setError("")
                binding.tilAddress1.setError("")
                binding.tilCity.setError("")
                binding.tilState.setError("")
                binding.tilPostcode.setError("")
                val isFormValid: Boolean
                // A hidden shipping form counts as valid, and the address then comes from a saved
                // profile or billing address below.
                if (binding.clShippingFormParent.visibility == View.VISIBLE) {
                    // The checks run in on-screen order and stop at the first empty field, so at
                    // most one field shows an error per click. The company and second address line
                    // are optional.
                    if (binding.etFirstName.text.isNullOrEmpty()) {
                        binding.tilFirstName.setError(fragment.getString(R.string.first_name))
                        isFormValid = false
                    } else if (binding.etLastName.text.isNullOrEmpty()) {
                        binding.tilLastName.setError(fragment.getString(R.string.last_name))
                        isFormValid = false
                    } else if (binding.tvCountry.text.isNullOrEmpty()) {
                        binding.tilCountry.setError(fragment.getString(R.string.shipping_country))
                        isFormValid = false
                    } else if (binding.etAddressOne.text.isNullOrEmpty()) {
                        binding.tilAddress1.setError(fragment.getString(R.string.enter_shipping_address))
                        isFormValid = false
                    } else if (binding.etCity.text.isNullOrEmpty()) {
                        binding.tilCity.setError(fragment.getString(R.string.shipping_city))
                        isFormValid = false
                    } else if (binding.tvState.text.isNullOrEmpty()) {
                        binding.tilState.setError(fragment.getString(R.string.shipping_state))
                        isFormValid = false
                    } else if (binding.etPostal.text.isNullOrEmpty()) {
                        binding.tilPostcode.setError(fragment.getString(R.string.billing_zipcode))
                        isFormValid = false
                    } else {
                        isFormValid = true
                    }
                } else {
                    isFormValid = true
                }
                if (isFormValid) {
                    // The typed form is used only when the user asked to ship to a different
                    // address, and the hidden-form case still reads these fields.
                    if (fragment.shipToDifferentAddress) {
                        var countryCode = binding.tvCountry.text.toString()
                        val matchingCountries = fragment.mainCountriesList
                                .filter { it.name.equals(countryCode, true) }
                        var stateCode = binding.tvState.text.toString()
                        // The state is looked up only inside the matched country. With no country
                        // match, both country and state keep their typed text.
                        if (matchingCountries.isNotEmpty()) {
                            val country = matchingCountries.first()
                            countryCode = country.code
                            val matchingStates = country.states.filter { it.name.equals(stateCode, true) }
                            // For example, a typed state that is not among the matched country's
                            // states keeps its typed name, next to the country's code.
                            stateCode = if (matchingStates.isNotEmpty()) matchingStates.first().code else stateCode
                        }
                        fragment.shippingDetails = Shipping(binding.etAddressOne.text.toString(),
                                binding.etAddressTwo.text.toString(),
                                binding.etCity.text.toString(),
                                binding.etCompany.text.toString(), countryCode,
                                binding.etFirstName.text.toString(),
                                binding.etLastName.text.toString(),
                                binding.etPostal.text.toString(), stateCode)
                    } else if (fragment.loginData != null && !fragment.fromCartScreen) {
                        if (ApiData.instance == null) {
                            ApiData.instance = ApiData()
                        }
                        val userProfile = ApiData.instance!!.getUserProfile(fragment.requireContext())
                        val billing = userProfile?.billing
                        // With no profile or billing data, shippingDetails keeps whatever value it
                        // already had, and hasShippingDetails decides what happens next.
                        if (billing != null) {
                            fragment.shippingDetails = Shipping(billing.address_1, billing.address_2,
                                    billing.city, billing.company, billing.country, billing.first_name,
                                    billing.last_name, billing.postcode, billing.state)
                        }
                    } else {
                        if (ApiData.instance == null) {
                            ApiData.instance = ApiData()
                        }
                        // Every other case ships to the billing address saved earlier on this
                        // device, for example by the checkout form branch.
                        val billing = ApiData.instance!!.getBillingAddress(fragment.requireContext())
                        if (billing != null) {
                            fragment.shippingDetails = Shipping(billing.address_1, billing.address_2,
                                    billing.city, billing.company, billing.country, billing.first_name,
                                    billing.last_name, billing.postcode, billing.state)
                        }
                    }
                    // When no shipping address could be set, the generic error message is shown
                    // and nothing is saved or sent.
                    if (fragment.hasShippingDetails()) {
                        val text = StringBuilder("shipping details are --------------- ")
                                .append(fragment.shippingDetails).toString()
                        Logger.log(ShippingDetailsFragment::class.java.name, text)
                        // In the cart flow the address is only saved locally, and the next screen
                        // receives the same from_cart_screen flag.
                        if (fragment.fromCartScreen) {
                            if (ApiData.instance == null) {
                                ApiData.instance = ApiData()
                            }
                            ApiData.instance!!.saveShippingAddress(fragment.requireContext(), fragment.shippingDetails)
                            val cartAddressFragment = CartAddressFragment()
                            val bundle = Bundle()
                            bundle.putBoolean("from_cart_screen", fragment.fromCartScreen)
                            cartAddressFragment.arguments = bundle
                            fragment.navigateTo(cartAddressFragment)
                        } else {
                            val loginData = fragment.loginData
                            // A user who is not logged in and is not in the cart flow gets no
                            // save, no request and no message after logging.
                            if (loginData != null) {
                                binding.progressBar.visibility = View.VISIBLE
                                val shippingViewModel = fragment.viewModel
                                val apiUrl = fragment.defaultData.api_version_info
                                        ?.api_ams_wc_get_user_profile?.apiUrl
                                // A missing profile URL hides the progress bar again and ends the
                                // click with the generic error; no request is sent.
                                if (apiUrl == null) {
                                    binding.progressBar.visibility = View.GONE
                                    fragment.showMessage(fragment.getString(R.string.some_error_occured))
                                    return
                                }
                                // The Authorization value joins the token type and access token
                                // with one space between them.
                                val token = loginData.token_type + " " + loginData.access_token
                                val params = HashMap<String, Any>()
                                params["shipping"] = fragment.shippingDetails!!
                                // The request runs in the view model's scope, so leaving this
                                // screen does not cancel it; any later handling, such as hiding
                                // the progress bar, has to happen in updateShippingCoroutine or
                                // something that watches it.
                                shippingViewModel.viewModelScope.launch {
                                    shippingViewModel.updateShippingCoroutine(apiUrl, token, params)
                                }
                            }
                        }
                    } else {
                        fragment.showMessage(fragment.getString(R.string.some_error_occured))
                    }
                }
            }
        }
    }
}
