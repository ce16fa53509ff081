/*
 * Fills and saves the billing address form. onViewCreated first loads settings, countries, default
 * data and login data from ApiData into the public fields. Only then does it wire Save, so the
 * handler finds those fields set. It then fills the form, links the country field to the state
 * suggestions and observes the save result. A successful save stores the returned profile and
 * closes the screen; a failure shows its message and keeps the form open.
 */
package app.ui

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.core.widget.doAfterTextChanged
import app.network.ApiService
import app.network.Resource
import app.repository.BillingRepository
import app.ui.clicks.ClickDispatcher
import app.ui.listeners.TitleBarListener
import app.viewmodel.BillingViewModel
import app.viewmodel2.BaseProductFragment
import com.galnozo.wtm.R
import com.galnozo.wtm.network.ApiData
import com.galnozo.wtm.network.models.countries.CountryDataItem
import com.galnozo.wtm.network.models.defaultData.DefaultData
import com.galnozo.wtm.network.models.login.LoginData
import com.galnozo.wtm.network.models.settings.SettingsDataItem
import com.galnozo.wtm.network.models.userProfile.Billing
import com.galnozo.wtm.ui.activities.HomeActivity
import com.google.gson.Gson
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import databinding.AddressFormBinding

/**
 * The billing address form, filled with the address saved before. In the checkout
 * (from_cart_screen) Save keeps it in the app and goes on to the shipping address or the
 * addresses; from the account it goes to the logged-in user's profile in the store. Save is
 * app.ui.clicks.ClickDispatcher(5), which reads the fields below.
 */
class CheckoutAddressFragment : BaseProductFragment<AddressFormBinding, BillingViewModel, BillingRepository>(), TitleBarListener {
    /**
     * Each of these fields is reloaded from ApiData on every view creation.
     */
    @JvmField
    var settings: ArrayList<SettingsDataItem>? = null
    @JvmField
    var mainCountriesList: ArrayList<CountryDataItem> = ArrayList()
    @JvmField
    var fromCartScreen = false
    @JvmField
    var loginData: LoginData? = null
    @JvmField
    var defaultData: DefaultData? = null

    override fun getApplicationInstance(): Application = requireActivity().application

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): AddressFormBinding =
        AddressFormBinding.inflate(inflater, container, false)

    override fun getFragmentRepository(): BillingRepository = BillingRepository(remoteDataSource.buildApi(ApiService::class.java))

    override fun getViewModelClass(): Class<BillingViewModel> = BillingViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val apiData = ApiData.getInstance()
        // A missing argument reads as false, which selects the account's profile address.
        fromCartScreen = arguments?.getBoolean("from_cart_screen") ?: false
        settings = apiData.getSettingsData(requireContext())
        mainCountriesList = apiData.getCountries(requireContext())
        defaultData = apiData.getDefaultData(requireContext())
        loginData = apiData.getLoginData(requireContext())
        binding.titleBar.setTitleBarListener(this)
        binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        binding.titleBar.setTitleBarHeading(getString(R.string.billing_details))
        binding.saveButton.setButtonText(getString(R.string.save))
        binding.saveButton.setOnClickListener(ClickDispatcher(5, this))
        // The checkout's own address first; the logged-in user's profile address otherwise.
        val billing = if (fromCartScreen) checkoutBilling(requireContext()) else loggedInProfile(requireContext())?.billing
        // When no address is found, the form starts empty.
        billing?.let { fill(it) }
        // Suggestions are country names, so a picked entry puts a name, not a code, in the field.
        binding.countryInput.setAdapter(ArrayAdapter(requireContext(), R.layout.layout_item_dropdown, mainCountriesList.map { it.name }))
        // Called by hand because the listener below is added after fill() set the country, so the
        // listener never saw that text.
        showStates(binding.countryInput.text.toString())
        binding.countryInput.doAfterTextChanged { showStates(it.toString()) }
        // Observed with the view lifecycle, so a result that arrives after the view is gone is not
        // handled.
        viewModel.billingDetailsLiveData.observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Success -> {
                    binding.progressBar.visibility = View.GONE
                    // The response, serialised with Gson, replaces the stored user profile.
                    apiData.saveUserProfile(requireContext(), Gson().toJson(it.value))
                    showMessage(getString(R.string.profile_update_success))
                    (requireActivity() as HomeActivity).removeFragment(this)
                }
                is Resource.Failure -> {
                    binding.progressBar.visibility = View.GONE
                    // A failure without an error message shows an empty message.
                    showMessage(it.error?.message.orEmpty())
                }
                // A null value does nothing.
                null -> {}
            }
        }
    }

    /** The saved address, its country and state codes shown by name. */
    private fun fill(billing: Billing) {
        // Codes become names through placeNames; a code with no match stays as the code, so the
        // form still shows something.
        val (countryName, stateName) = placeNames(mainCountriesList, billing.country, billing.state)
        binding.firstNameInput.setText(billing.first_name)
        binding.lastNameInput.setText(billing.last_name)
        binding.companyInput.setText(billing.company)
        binding.emailInput.setText(billing.email)
        binding.phoneInput.setText(billing.phone)
        binding.countryInput.setText(countryName)
        binding.address1Input.setText(billing.address_1)
        binding.address2Input.setText(billing.address_2)
        binding.cityInput.setText(billing.city)
        binding.stateInput.setText(stateName)
        binding.zipcodeInput.setText(billing.postcode)
    }

    /** The state field offers the states of the country named. */
    private fun showStates(countryName: String) {
        // Takes the first country whose name equals the text, ignoring case; no match, or a
        // country with no states, gives an empty list.
        val states = mainCountriesList.firstOrNull { it.name.equals(countryName, true) }?.states.orEmpty()
        // A fresh adapter each time drops the previous country's states.
        binding.stateInput.setAdapter(ArrayAdapter(requireContext(), R.layout.layout_item_dropdown, states.map { it.name }))
    }

    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
        handleLeftButtonClick(button, this)
    }

    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {}
}
