/*
 * Shows a shipping address form, fills it in from saved data, and links a country dropdown to a
 * state dropdown. onViewCreated reads cached defaults, login data and countries from ApiData. It
 * fills the fields from the logged-in user's profile or from a stored shipping address. It shows
 * or hides the form based on whether the fragment was opened from the cart and on the session's
 * ship-to-different-address flag. The country field's touch and text listeners call
 * populateStateDropdown to rebuild the state list and clear the chosen state. The view model's
 * userProfile result is observed to store the saved profile and pass this fragment to
 * HomeActivity.
 */
package app.ui

import android.annotation.SuppressLint
import android.app.Application
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.os.Bundle
import android.content.Context

import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer

import app.checkout.ClickDispatcher
import app.checkout.ShipDiffClickListener
import app.databinding.ShippingFormBinding
import app.network.ApiService
import app.network.Resource
import app.repository.ShippingRepository
import app.ui.listeners.TitleBarListener
import app.utils.ToastUtils
import app.viewmodel.LoadingStateViewModel
import app.viewmodel.ShippingViewModel
import app.viewmodel2.BaseProductFragment

import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galnozo.wtm.R
import com.galnozo.wtm.network.ApiData
import com.galnozo.wtm.network.models.countries.CountryDataItem
import com.galnozo.wtm.network.models.defaultData.DefaultData
import com.galnozo.wtm.network.models.login.LoginData
import com.galnozo.wtm.network.models.userProfile.Shipping
import com.galnozo.wtm.network.models.userProfile.UserProfileData
import com.galnozo.wtm.ui.activities.HomeActivity

import java.lang.reflect.Type

/**
 * The overrides below give the base class its Application, repository, view model class and view
 * binding.
 */
class ShippingDetailsFragment : BaseProductFragment<ShippingFormBinding, ShippingViewModel, ShippingRepository>() {
    companion object{
        const val ZERO = 0
    }

    /**
     * Seeded from the session flag in onViewCreated. It is used there, only when opened from the
     * cart, to pick form visibility and the checkbox icon.
     */
    var isShipDifferentChecked: Boolean = false
    var shippingDetails: Shipping? = null
    lateinit var defaultData: DefaultData
    var loginData: LoginData? = null
    /**
     * Full country list, with each country's states. populateStateDropdown looks countries up here
     * by display name, while prefill matches them by code. It must be assigned before
     * populateStateDropdown first runs, or the lateinit read throws.
     */
    lateinit var mainCountriesList: ArrayList<CountryDataItem>
    /**
     * Read from the from_cart_screen argument. It stays false when there are no arguments or the
     * key is absent.
     */
    var fromCartScreen = false
    /**
     * Scoped to the host activity, so the isLoading value set after a successful save is shared
     * with the activity and its other fragments.
     */
    val loadingStateViewModel: LoadingStateViewModel by activityViewModels()

    /** Whether the form is shown, so Save takes the address typed in it. */
    val shipToDifferentAddress: Boolean
        get() = binding.clShippingFormParent.visibility == View.VISIBLE

    fun hasShippingDetails(): Boolean = shippingDetails != null

    override fun getApplicationInstance(): Application {
        return requireActivity().application
    }

    override fun getFragmentRepository(): ShippingRepository {
        // Builds a new repository on every call, over an ApiService built by remoteDataSource.
        return ShippingRepository(remoteDataSource.buildApi(ApiService::class.java))
    }

    override fun getViewModelClass(): Class<ShippingViewModel> {
        return ShippingViewModel::class.java
    }
    /**
     * Sets the state field and rebuilds its dropdown for the country whose display name is
     * selectedCountry. selectedCountryId is matched against state codes ignoring case: for a
     * country whose states include code "CA" named "California", passing "ca" sets the field to
     * "California". An empty id clears the field, and a non-empty id with no match leaves its text
     * unchanged. The lint suppression covers the touch listener, which doesn't call performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun populateStateDropdown(selectedCountry : String, selectedCountryId: String){
        if(selectedCountryId.isNotEmpty()){
            val selectedCountryName = mainCountriesList.filter { it.name == selectedCountry }
            if(selectedCountryName.isNotEmpty()){
                val countryData = selectedCountryName.first()
                val statesList = countryData.states.filter { it.code.equals(selectedCountryId, ignoreCase = true) }
                if(statesList.isNotEmpty()){
                    binding.tvState.setText(statesList.first().name)
                }
            }
        }else{
            binding.tvState.setText("")
        }

        // hasStates stays false when no country has this name; in that case the previous adapter
        // stays until the touch below swaps it for an empty one.
        var hasStates = false
        val selectedCountryName = mainCountriesList.filter { it.name == selectedCountry }
        if(selectedCountryName.isNotEmpty()){
            val countryData = selectedCountryName.first()
            val statesList = countryData.states.map{ it.name }
            hasStates = statesList.isNotEmpty()
            val adapter = ArrayAdapter(requireContext(), R.layout.layout_item_dropdown, statesList)
            binding.tvState.setAdapter(adapter)
        }
        // Each call replaces the earlier touch listener, so the closure sees the hasStates of the
        // latest country. Returning false leaves the event to the view's own handling, so the
        // dropdown still opens.
        binding.tvState.setOnTouchListener { view, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_UP) {
                if (!hasStates) {
                    // If there are no states, update the adapter with an empty list
                    val adapter = ArrayAdapter(requireContext(), R.layout.layout_item_dropdown, listOf<String>())
                    binding.tvState.setAdapter(adapter)
                }
            }
            false
        }
    }
    /**
     * Order matters here: tvCountry is prefilled before its TextWatcher is added. If the watcher
     * were added first, the prefill's setText would fire afterTextChanged, which calls
     * populateStateDropdown with an empty id and wipes the state just restored.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        defaultData = ApiData.getInstance().getDefaultData(requireContext())
        loginData = ApiData.getInstance().getLoginData(requireContext())
        arguments?.let {
            fromCartScreen = it.getBoolean("from_cart_screen")

        }
        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        binding.amsTitleBar.setTitleBarHeading(getString(R.string.shippinAdd))
        binding.amsTitleBar.setTitleBarListener( object : TitleBarListener {
            override fun onLeftButtonClick(buttonType: AMSTitleBar.LeftButton) {
                handleLeftButtonClick(buttonType, this@ShippingDetailsFragment)
            }
            override fun onRightButtonClick(actionType: AMSTitleBar.RightButton) {}
        })
        binding.amsButton.setButtonText(getString(R.string.save_profile))
        binding.amsButton.setOnClickListener(ClickDispatcher(5, this@ShippingDetailsFragment))
        // Initialize the state of the ship-to-different-address checkbox
        isShipDifferentChecked = ApiData.getInstance().shipToDifferentAddress
        // Depending on the checkbox state, toggle the form visibility
        if (!fromCartScreen) {
            // Outside the cart flow the form is always shown and the different-address toggle is
            // hidden. From the cart, the form is shown only while the session's shipToDifferentAddress flag
            // is true.
            binding.clShippingFormParent.visibility = View.VISIBLE
            binding.clShipDiffAddress.visibility = View.GONE
        } else {
            binding.clShipDiffAddress.visibility = View.VISIBLE
            if (isShipDifferentChecked) {
                binding.clShippingFormParent.visibility = View.VISIBLE
                binding.ivShipDiffAddress.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_tick
                    )
                )
            } else {
                binding.clShippingFormParent.visibility = View.GONE
                binding.ivShipDiffAddress.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.unchecked
                    )
                )
            }
        }
        binding.ivShipDiffAddress.setOnClickListener(ShipDiffClickListener(this@ShippingDetailsFragment))

        // Must be assigned before either prefill branch, because populateStateDropdown reads this
        // list.
        mainCountriesList = ApiData.getInstance().getCountries(requireContext())
        // The isLoggedIn flag in CMS_SHARED_PREFERENCES picks the source. When it is true, the
        // cached user profile's shipping block is used; otherwise a separately stored shipping
        // address is. Both branches fill the same fields in the same way.
        if(requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getBoolean("isLoggedIn", false)){
            val userProfileData: UserProfileData? = ApiData.getInstance().getUserProfile(requireContext())
            userProfileData?.let { userProfileData ->
                userProfileData.shipping?.let { shipping ->
                    binding.etFirstName.setText(shipping.first_name)
                    binding.etLastName.setText(shipping.last_name)
                    binding.etCompany.setText(shipping.company)
                    binding.etAddressOne.setText(shipping.address_1)
                    binding.etAddressTwo.setText(shipping.address_2)
                    binding.etCity.setText(shipping.city)
                    binding.etPostal.setText(shipping.postcode)
                    // The stored country is a code, matched ignoring case; the field shows the
                    // country's name, and populateStateDropdown turns the stored state code into a
                    // state name. An unknown code leaves both the country and state fields as they
                    // were.
                    val selectedCountry = mainCountriesList.filter { it.code.equals(shipping.country, ignoreCase = true) }
                    if (selectedCountry.isNotEmpty()) {
                        val countryData = selectedCountry.first()
                        binding.tvCountry.setText(countryData.name)
                        populateStateDropdown(countryData.name, shipping.state)
                    }
                }
            }
        }else{
            val shippingData: Shipping? = ApiData.getInstance().getShippingAddress(requireContext())
            shippingData?.let { shipping ->
                binding.etFirstName.setText(shipping.first_name)
                binding.etLastName.setText(shipping.last_name)
                binding.etCompany.setText(shipping.company)
                binding.etAddressOne.setText(shipping.address_1)
                binding.etAddressTwo.setText(shipping.address_2)
                binding.etCity.setText(shipping.city)
                binding.etPostal.setText(shipping.postcode)
                val selectedCountry = mainCountriesList.filter { it.code.equals(shipping.country, ignoreCase = true) }
                if (selectedCountry.isNotEmpty()) {
                    val countryData = selectedCountry.first()
                    binding.tvCountry.setText(countryData.name)
                    populateStateDropdown(countryData.name, shipping.state)
                }
            }
        }


        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        // The countries offered in the dropdown come from JSON stored under shipping_countries,
        // not from mainCountriesList. A missing or empty value gives an empty list. A prefilled
        // country that isn't in this list is still shown in the field.
        val shippingVendorCountries = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getString("shipping_countries", "").toString()
        val gson = Gson()
        val locationsType: Type = object: TypeToken<ArrayList<CountryDataItem?>?>() {}.type
        val shipCountries: ArrayList<CountryDataItem> =
            if (shippingVendorCountries.isNotEmpty()) gson.fromJson<ArrayList<CountryDataItem>>(
                shippingVendorCountries,
                locationsType
            ) else ArrayList<CountryDataItem>()
        val shipCountriesNames = ArrayList<String>()
        for(country in shipCountries){
            shipCountriesNames.add(country.name)
        }
        val adapter = ArrayAdapter(
            requireContext(),
            R.layout.layout_item_dropdown, shipCountriesNames)
        binding.tvCountry.setAdapter(adapter)
        adapter.notifyDataSetChanged()

        // Touching the field rebuilds the states from whatever text it holds. It passes an empty
        // id, which clears the chosen state.
        binding.tvCountry.setOnTouchListener { view, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_UP) {
                val selectedCountry = binding.tvCountry.text.toString()
                populateStateDropdown(selectedCountry, "")
            }
            false
        }
        binding.tvCountry.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Runs on every edit or dropdown pick. Typing a partial name that matches no country
            // clears the state field but leaves the state adapter as it was.
            override fun afterTextChanged(editable: Editable?) {

                val selectedCountry = editable.toString()
                populateStateDropdown(selectedCountry, "")

            }
        })
        // Only Success and Failure are handled; other Resource states do nothing here. Both
        // branches hide the progress bar, and nothing in this observer shows it.
        viewModel.userProfile.observe(viewLifecycleOwner, Observer {
            when(it) {
                is Resource.Success<*> -> {
                    binding.progressBar.visibility = View.GONE
                    ToastUtils.success(requireContext(), getString(R.string.profile_update_success), 1).show()
                    if (ApiData.instance == null) {
                        ApiData.instance = ApiData()
                    }
                    // Stores the returned value as JSON through saveUserProfile. getUserProfile is
                    // what the logged-in prefill above reads.
                    ApiData.instance!!.saveUserProfile(requireContext(), Gson().toJson(it.value))
                    // isLoading is set on the activity-scoped view model before HomeActivity's
                    // onProfileSaved is called with this fragment.
                    loadingStateViewModel.isLoading.value = true
                    (requireActivity() as HomeActivity).onProfileSaved(this)
                }
                is Resource.Failure<*> -> {
                    binding.progressBar.visibility = View.GONE
                    ToastUtils.error(requireContext(), it.error?.message.toString()).show()
                }

                else -> {

                }
            }
        })
    }


    /**
     * attachToParent is false because the fragment framework attaches the returned view to
     * container itself.
     */
    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = ShippingFormBinding.inflate(inflater, container, false)

}
