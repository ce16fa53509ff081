/*
 * Builds the checkout form at run time from the store's checkout fields and keeps each field's
 * userInput in step with what is typed or picked. onViewCreated sets up the title bar, the
 * ship-to-different-address box and the account rows, then starts the checkout_fields request.
 * When the view model's checkoutFields answer arrives, showFields merges the saved billing and
 * shipping addresses into one map keyed like field names, and fieldView turns each field into a
 * view by its type. Country fields drive the state field of the same section through stateFields
 * and showStates, which uses the view model's countryData as the lookup's input.
 */
package app.ui

import android.app.Application
import android.app.DatePickerDialog
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.checkout.ClickDispatcher
import app.databinding.CheckoutFormBinding
import app.network.ApiService
import app.network.Resource
import app.repository.FieldEditorRepository
import app.ui.listeners.MultiClickListener
import app.ui.listeners.TitleBarListener
import app.viewmodel.CreateOrderViewModel
import app.viewmodel.FieldEditorViewModel
import app.viewmodel.LoadingStateViewModel
import app.viewmodel.fieldEditorCustomFieldsCoroutine
import app.viewmodel2.BaseProductFragment
import com.galnozo.wtm.R
import com.galnozo.wtm.network.ApiData
import com.galnozo.wtm.network.models.checkoutFields.CheckoutFieldData
import com.galnozo.wtm.network.models.checkoutFields.CustomCheckoutField
import com.galnozo.wtm.network.models.checkoutFields.MultipleOptionData
import com.galnozo.wtm.network.models.countries.CountryDataItem
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import config.ApiConfig
import kotlinx.coroutines.launch
import java.util.Calendar

/**
 * The checkout form: the store's checkout fields (billing, and shipping when 'ship to a different
 * address' is ticked), each shown by its kind and filled with the addresses saved before; what the
 * user enters goes to the field's userInput. The guest may ask for an account (when the store
 * offers sign-up at checkout). Continue is app.checkout.ClickDispatcher(3): the fields are checked,
 * the addresses saved, and the order screen opens.
 */
class CheckoutFormFragment : BaseProductFragment<CheckoutFormBinding, FieldEditorViewModel, FieldEditorRepository>(), TitleBarListener {
    /**
     * Holds the last field list shown. The same object goes to orderViewModel, so both hold the
     * field objects whose userInput the form fills.
     */
    var checkoutFields = CheckoutFieldData()
    /**
     * Mirrors the ship-different box and ApiData's shipToDifferentAddress. It starts from the
     * saved flag, so a choice made on an earlier visit shows again.
     */
    var isShipDifferentChecked = false
    /**
     * Read from the from_cart_screen argument in onViewCreated; false when there are no arguments.
     */
    var fromCartScreen = false
    /** Whether the account box is ticked, so the account row shown asks for its account. */
    val showAccountSection: Boolean get() = isChecked
    @JvmField
    var isChecked = false
    /**
     * Activity-scoped, so every fragment of this activity that asks for it gets this same
     * instance; loadingStateViewModel hands it out.
     */
    private val loadingState: LoadingStateViewModel by activityViewModels()
    /**
     * Activity-scoped and shared with CheckoutFragment, which stores the chosen shipping method on
     * it; showFields stores the field list here.
     */
    private val orderViewModel: CreateOrderViewModel by activityViewModels()
    /**
     * Filled in onViewCreated before the request starts, so it is set before any field view is
     * built. The country dropdown, savedPlace and showStates all read it.
     */
    private lateinit var countries: ArrayList<CountryDataItem>
    /** The state field of each section ("billing", "shipping"), offered its country's states. */
    private val stateFields = HashMap<String, AutoCompleteTextView>()

    /**
     * Gives outside code the activity-scoped loading state, since the delegated property itself is
     * private.
     */
    fun loadingStateViewModel(): LoadingStateViewModel = loadingState

    override fun getApplicationInstance(): Application = requireActivity().application

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): CheckoutFormBinding =
        CheckoutFormBinding.inflate(inflater, container, false)

    /**
     * A new repository on each call, built over an ApiService from the base fragment's
     * remoteDataSource.
     */
    override fun getFragmentRepository(): FieldEditorRepository = FieldEditorRepository(remoteDataSource.buildApi(ApiService::class.java))

    override fun getViewModelClass(): Class<FieldEditorViewModel> = FieldEditorViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An absent argument reads as false.
        fromCartScreen = arguments?.getBoolean("from_cart_screen") ?: false
        countries = ApiData.getInstance().getCountries(requireContext())
        // The empty country name seeds countryData until a country field or showStates sets a real
        // one.
        viewModel.countryData = Pair(countries, "")
        binding.titleBar.setTitleBarListener(this)
        binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        binding.titleBar.setTitleBarHeading(getString(R.string.checkout))
        isShipDifferentChecked = ApiData.getInstance().shipToDifferentAddress
        // The box is set and the shipping section shown or hidden before the listener is attached,
        // so this initial check does not run the listener.
        binding.cbShipDifferent.isChecked = isShipDifferentChecked
        binding.llShippingFields.visibility = if (isShipDifferentChecked) View.VISIBLE else View.GONE
        // Each toggle writes back to ApiData. CheckoutFragment reads shipToDifferentAddress when
        // it works out the shipping address, so it follows this choice.
        binding.cbShipDifferent.setOnCheckedChangeListener { _, checked ->
            isShipDifferentChecked = checked
            ApiData.getInstance().shipToDifferentAddress = checked
            binding.llShippingFields.visibility = if (checked) View.VISIBLE else View.GONE
        }
        val isLoggedIn = ApiData.getInstance().isLoggedIn(requireContext())
        // Logged-in users see the update-account row. Guests see the create-account row only when
        // signup_at_checkout is true, and the checkbox shows when either row does. For example, a
        // guest without that argument sees neither row nor the checkbox.
        binding.clUpdateAccount.visibility = if (isLoggedIn) View.VISIBLE else View.GONE
        binding.clCreateAccount.visibility = if (!isLoggedIn && arguments?.getBoolean("signup_at_checkout") == true) View.VISIBLE else View.GONE
        binding.checkboxImage.visibility = if (isLoggedIn || binding.clCreateAccount.visibility == View.VISIBLE) View.VISIBLE else View.GONE
        binding.checkboxImage.setOnClickListener(MultiClickListener(5, this))
        binding.btnContinue.setButtonText(getString(R.string.continue_checkout))
        binding.btnContinue.setOnClickListener(ClickDispatcher(3, this))
        // Every answer hides the spinner. A success builds the field views; a failure shows its
        // error text, which is empty when the error carries no message; any other result only
        // hides the spinner.
        viewModel.checkoutFields.observe(viewLifecycleOwner) {
            binding.progressBar.visibility = View.GONE
            when (it) {
                is Resource.Success -> showFields(it.value)
                is Resource.Failure -> showMessage(it.error?.message.orEmpty())
            }
        }
        // The spinner goes up before the request, so it stays until the observer above receives an
        // answer.
        binding.progressBar.visibility = View.VISIBLE
        // Launched in the view's lifecycle scope, so destroying the view cancels the request. The
        // URL is the store URL with checkout_fields appended.
        viewLifecycleOwner.lifecycleScope.launch { viewModel.fieldEditorCustomFieldsCoroutine(ApiConfig.storeUrl + "checkout_fields") }
    }

    private fun showFields(fields: CheckoutFieldData) {
        checkoutFields = fields
        orderViewModel.checkoutFields = fields
        // Saved values are keyed as section, underscore, address key; for example, billing city
        // becomes billing_city. fieldView looks them up by field_name.
        val saved = HashMap<String, String>()
        // Only the billing address carries email and phone. Country and state come from savedPlace
        // as names. A field with no entry here keeps whatever userInput it already had.
        checkoutBilling(requireContext())?.let { b ->
            saved.putAll(mapOf("first_name" to b.first_name, "last_name" to b.last_name, "company" to b.company, "address_1" to b.address_1,
                "address_2" to b.address_2, "city" to b.city, "postcode" to b.postcode, "email" to b.email, "phone" to b.phone)
                .mapKeys { "billing_" + it.key } + savedPlace("billing", b.country, b.state))
        }
        checkoutShipping(requireContext())?.let { s ->
            saved.putAll(mapOf("first_name" to s.first_name, "last_name" to s.last_name, "company" to s.company, "address_1" to s.address_1,
                "address_2" to s.address_2, "city" to s.city, "postcode" to s.postcode).mapKeys { "shipping_" + it.key } + savedPlace("shipping", s.country, s.state))
        }
        // Each view writes its edits back into the same field objects stored above; an absent
        // field list adds nothing.
        fields.checkout_billing_fields.orEmpty().forEach { binding.llBillingFields.addView(fieldView(it, "billing", saved)) }
        fields.checkout_shipping_fields.orEmpty().forEach { binding.llShippingFields.addView(fieldView(it, "shipping", saved)) }
    }

    /** A saved address's country and state, by name as the form shows them. */
    private fun savedPlace(section: String, countryCode: String, stateCode: String): Map<String, String> {
        // placeNames turns the saved codes into the names the dropdowns show. The keys come out
        // as, for example, shipping_country and shipping_state.
        val (country, state) = placeNames(countries, countryCode, stateCode)
        return mapOf(section + "_country" to country, section + "_state" to state)
    }

    /** The field's view by its kind; its input goes to the field. */
    private fun fieldView(field: CustomCheckoutField, section: String, saved: Map<String, String>): View {
        // A saved value overrides the field's current userInput.
        saved[field.field_name]?.let { field.userInput = it }
        // Required fields get a trailing asterisk, so a field named City is labelled City *.
        val label = field.getCustomField(requireContext()).fieldName + if (field.required) " *" else ""
        return when (field.type) {
            "checkbox" -> CheckBox(requireContext()).apply {
                text = label
                tag = field.field_name
                // Ticked only when the stored input is exactly the string true.
                isChecked = field.userInput == "true"
                setOnCheckedChangeListener(CheckChangeCallback(CheckoutFieldInputUpdater(field)))
            }
            "date" -> input(field, label, TextInputEditText(requireContext()), InputType.TYPE_NULL, null).also {
                val setter = CheckoutFieldDataUpdater(field)
                it.editText!!.setOnClickListener(InputClickListener(this, it.editText as TextInputEditText, setter))
                it.editText!!.onFocusChangeListener = InputFocusListener(this, it.editText as TextInputEditText, setter)
            }
            "multiselect" -> input(field, label, TextInputEditText(requireContext()), InputType.TYPE_NULL, null).also {
                // Each option name becomes a MultipleOptionData for the popup listener; an absent
                // options list gives an empty list.
                val options = ArrayList(field.options.orEmpty().map { name -> MultipleOptionData(name) })
                // Not focusable, so the first tap goes straight to the click listener and the
                // keyboard does not open.
                it.editText!!.isFocusable = false
                it.editText!!.setOnClickListener(MultiSelectPopupListener(it.editText, options, this, CheckoutFieldInputSetter(field)))
            }
            "country" -> input(field, label, MaterialAutoCompleteTextView(requireContext()), InputType.TYPE_CLASS_TEXT, null).also {
                // No setter is passed to input here; this field's own text watcher below both sets
                // the value and refreshes the states of the same section.
                val country = it.editText as AutoCompleteTextView
                val setter = CheckoutFieldValueUpdater(field)
                country.setAdapter(ArrayAdapter(requireContext(), R.layout.layout_item_dropdown, countries.map { c -> c.name }))
                // Attached after input has set the saved text, so the saved country does not
                // trigger it; only later edits or picks do.
                country.doAfterTextChanged { text ->
                    setter(text.toString())
                    showStates(section, text.toString())
                }
            }
            "state" -> input(field, label, MaterialAutoCompleteTextView(requireContext()), InputType.TYPE_CLASS_TEXT, CheckoutFieldTextUpdater(field)).also {
                val state = it.editText as AutoCompleteTextView
                // Registered per section, so a later country change in that section replaces this
                // field's adapter.
                stateFields[section] = state
                state.setOnTouchListener(DropdownTouchListener(state, this))
                // The country watcher never ran for the saved country, so the states are filled
                // here from the saved country name. The name is empty when nothing was saved.
                showStates(section, saved[section + "_country"].orEmpty())
            }
            "email" -> input(field, label, TextInputEditText(requireContext()), InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS or InputType.TYPE_CLASS_TEXT, CheckoutFieldInputSetterA(field))
            "tel" -> input(field, label, TextInputEditText(requireContext()), InputType.TYPE_CLASS_PHONE, CheckoutFieldInputSetterB(field))
            "number" -> input(field, label, TextInputEditText(requireContext()), InputType.TYPE_CLASS_NUMBER, CheckoutFieldInputSetterC(field))
            "textarea" -> input(field, label, TextInputEditText(requireContext()), InputType.TYPE_TEXT_FLAG_MULTI_LINE or InputType.TYPE_CLASS_TEXT, CheckoutFieldInputSetterD(field))
            "password" -> input(field, label, TextInputEditText(requireContext()), InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT, CheckoutFieldInputSetterE(field))
            else -> input(field, label, TextInputEditText(requireContext()), InputType.TYPE_CLASS_TEXT, CheckoutFieldTextSetter(field))
        }
    }

    /** A labelled input showing the field's input, its edits sent to setter. */
    private fun input(field: CustomCheckoutField, label: String, edit: EditText, type: Int, setter: ((String) -> Unit)?): TextInputLayout =
        TextInputLayout(requireContext()).apply {
            hint = label
            addView(edit.apply {
                tag = field.field_name
                inputType = type
                // The text is set before the watcher is attached, so loading the saved value does
                // not send it back through setter.
                setText(field.userInput)
                // A null setter leaves edits unwatched, and the caller wires its own listeners
                // instead.
                setter?.let { doAfterTextChanged { text -> it(text.toString()) } }
            })
        }

    /** The section's state field offers the states of the country named (FieldEditorViewModel.countryData). */
    private fun showStates(section: String, countryName: String) {
        // countryData is the lookup's input: the country list paired with the chosen name, which
        // findStatesForCountry reads. It overwrites the pair set in onViewCreated.
        viewModel.countryData = Pair(countries, countryName)
        // A null state list becomes empty, which leaves the dropdown with no entries.
        val states = viewModel.findStatesForCountry().first.orEmpty().map { it.name }
        // Does nothing when the section has no state field.
        stateFields[section]?.setAdapter(ArrayAdapter(requireContext(), R.layout.layout_item_dropdown, states))
    }

    /** Asks for a date, today's first; the date picked goes to onDateSet as day/ month/ year. */
    fun showDatePicker(onDateSet: (String) -> Unit) {
        // Calendar.MONTH is zero-based, as DatePickerDialog also expects, so it is passed through
        // unchanged.
        val today = Calendar.getInstance()
        DatePickerDialog(requireContext(), DateSetCallback(onDateSet), today.get(Calendar.YEAR), today.get(Calendar.MONTH),
            today.get(Calendar.DAY_OF_MONTH)).show()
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
