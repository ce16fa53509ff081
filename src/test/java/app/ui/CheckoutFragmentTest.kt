/*
 * Robolectric tests that drive the app's checkout from cart to placed order against a local
 * ShopServer, then check both the screens and what the server stored. Each test gets a fresh
 * server and a fresh app opened on the dashboard, clicks through the fragments in the order the
 * app requires (cart, checkout, form, order, welcome, thank-you), and reads orders and profiles
 * back from the server over HTTP with the login token. The helpers at the bottom chain these
 * steps: openCart feeds openCheckout, which feeds openForm, which feeds place or placeOrder. Each
 * step waits through shows<T>() until that screen is on top and done loading. restart swaps in a
 * server seeded from a changed copy of the store data.
 */
package app.ui

import android.os.Looper
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ProfileBinding
import com.galnozo.wtm.network.models.checkoutFields.CheckoutFieldData
import com.galnozo.wtm.network.models.userProfile.Billing
import com.galnozo.wtm.network.models.userProfile.Shipping
import com.galnozo.wtm.textViews
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.URL
import java.time.Duration
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import androidx.fragment.app.Fragment
import com.galnozo.wtm.R
import com.galnozo.wtm.TestStore
import com.galnozo.wtm.texts
import com.galnozo.wtm.click
import com.galnozo.wtm.network.ApiData
import com.galnozo.wtm.network.models.cart.CartProductItem
import com.galnozo.wtm.shownTexts
import com.galnozo.wtm.ui.activities.HomeActivity
import com.galnozo.wtm.views
import com.google.android.material.textfield.TextInputLayout
import app.network.ApiService
import app.network.RemoteDataSource
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import shopserver.ShopServer
import java.net.HttpURLConnection

/**
 * The main looper runs in paused mode under Robolectric, so posted work only runs when a test
 * idles it, through idle(), shows() or TestStore.idleUntil.
 */
@RunWith(RobolectricTestRunner::class)
class CheckoutFragmentTest {
    /**
     * restart replaces this field, so stopServer always stops the server that is current at the
     * end of the test.
     */
    private lateinit var server: ShopServer
    private lateinit var activity: HomeActivity

    @Before
    fun startApp() {
        // The server starts before the app launches, because the launch leads straight to the
        // dashboard, which talks to it.
        server = TestStore.startServer()
        // The app's state object outlives a test: each starts without an earlier test's choices.
        ApiData.instance = null
        activity = TestStore.launchToDashboard()
    }

    /**
     * This stops only the latest server; restart has already stopped any earlier one.
     */
    @After
    fun stopServer() = server.stop()

    @Test
    fun theBillingFormIsCheckedAndSavedShipToADifferentAddressOpensTheShippingFormAndBothComeBackFilled() {
        val checkout = openCheckout()
        assertTrue(activity.getString(R.string.no_address) in shownTexts(checkout.requireView()))
        click(checkout.requireView(), activity.getString(R.string.add_address))
        val billing = shows<CheckoutAddressFragment>()
        val form = billing.binding
        // Clicks save, runs the queued work, and collects the non-empty errors of the nine
        // layouts. singleOrNull gives null both when there is no error and when there are several,
        // so an asserted message means exactly one layout is in error.
        fun save(): String? {
            form.saveButton.performClick()
            idle()
            return listOf(form.firstNameLayout, form.lastNameLayout, form.emailLayout, form.phoneLayout, form.countryLayout,
                form.addressLayout, form.cityLayout, form.stateLayout, form.zipcodeLayout).mapNotNull { it.error?.toString()?.ifEmpty { null } }.singleOrNull()
        }
        // On an empty form only the first name is flagged, so the checks stop at the first failing
        // field.
        assertEquals("First name", save())
        form.firstNameInput.setText("Ada")
        form.lastNameInput.setText("Byron")
        form.emailInput.setText("ada@example")
        // An address with no dot after the @ is rejected.
        assertEquals("Enter a valid e-mail", save())
        form.emailInput.setText("ada@example.com")
        form.phoneInput.setText("12345")
        // Five digits is one short of the six-digit minimum named in the message.
        assertEquals("Enter a phone number of 6 to 14 digits", save())
        form.phoneInput.setText("0123456789")
        form.countryInput.setText("Canada")
        form.address1Input.setText("1 Quay Road")
        form.cityInput.setText("Halton")
        // The state is typed in lower case. It comes back later as "Ontario", because it is stored
        // as a code and shown again by name.
        form.stateInput.setText("ontario")
        form.zipcodeInput.setText("K0A 1A0")
        // Null here means no layout shows an error, and the app moves on to the shipping screen.
        assertEquals(null, save())

        // The store ships to the billing address unless told otherwise: the shipping form starts hidden.
        val shipping = shows<ShippingDetailsFragment>().binding
        assertFalse(shipping.clShippingFormParent.isShown)
        shipping.ivShipDiffAddress.performClick()
        assertTrue(shipping.clShippingFormParent.isShown)
        shipping.amsButton.performClick()
        // The shipping form checks its own fields when its button is clicked, before anything is
        // saved.
        assertEquals("First name", shipping.tilFirstName.error)
        shipping.etFirstName.setText("Ada")
        shipping.etLastName.setText("Byron")
        shipping.tvCountry.setText("United States")
        shipping.etAddressOne.setText("9 Mill Lane")
        shipping.etCity.setText("Larkport")
        shipping.tvState.setText("Texas")
        shipping.etPostal.setText("75001")
        shipping.amsButton.performClick()
        idle()
        val addresses = shows<CartAddressFragment>().binding
        // The summary shows state and country as codes, so "ontario" and "Canada" were saved as
        // "ON" and "CA".
        assertTrue(addresses.tvBillingAddress.text.contains("1 Quay Road") && addresses.tvBillingAddress.text.contains("ON CA"))
        assertTrue(addresses.tvShippingAddress.text.contains("9 Mill Lane") && addresses.tvShippingAddress.text.contains("TX US"))
        addresses.btnAddAddress.performClick()
        // The summary's add button reopens the billing form with the saved address already in it.
        assertEquals("1 Quay Road", shows<CheckoutAddressFragment>().binding.address1Input.text.toString())
        activity.onBackPressedDispatcher.onBackPressed()
        shows<CartAddressFragment>().binding.btnContinue.performClick()
        idle()
        // The checkout shows the shipping address, not the billing one, once shipping to a
        // different address is on.
        assertTrue(shows<CheckoutFragment>().binding.tvAddress.text.contains("9 Mill Lane"))

        // Next time both forms come back filled, country and state by name.
        click(checkout.requireView(), activity.getString(R.string.change_address))
        val again = shows<CheckoutAddressFragment>().binding
        // The country and state come back as full names even though codes were saved.
        assertEquals(listOf("Ada", "ada@example.com", "0123456789", "Canada", "Ontario", "K0A 1A0"),
            listOf(again.firstNameInput, again.emailInput, again.phoneInput, again.countryInput, again.stateInput, again.zipcodeInput).map { it.text.toString() })
        again.saveButton.performClick()
        idle()
        val shippingAgain = shows<ShippingDetailsFragment>().binding
        // The ship-to-different-address choice is remembered, so the shipping form opens already
        // expanded.
        assertTrue(shippingAgain.clShippingFormParent.isShown)
        assertEquals(listOf("9 Mill Lane", "United States", "Texas"), listOf(shippingAgain.etAddressOne, shippingAgain.tvCountry, shippingAgain.tvState).map { it.text.toString() })
    }

    @Test
    fun theStoresCustomFieldsShowByKindAndWhatIsEnteredIsSentWithTheOrder() {
        // The custom fields used below come from the logged-in store's checkout fields.
        TestStore.storeLogin(activity)
        val form = openForm().requireView()
        // Each custom field's view is tagged with its field name, which is how these lookups find
        // them.
        val wrap = form.findViewWithTag<CheckBox>("billing_gift_wrap")
        val state = form.findViewWithTag<AutoCompleteTextView>("billing_state")
        assertEquals("California", state.text.toString())
        // The select field lists the store's options in the adapter's order and starts on the
        // first one.
        assertEquals(listOf("California", "New York", "Texas"), (0 until state.adapter.count).map { state.adapter.getItem(it) })
        assertEquals(listOf("Delivery date", "Interests"), listOf("billing_delivery_date", "billing_interests").map { hint(form, it) })
        wrap.performClick()
        state.setText("New York")
        form.findViewWithTag<EditText>("billing_delivery_date").performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(2027, 4, 6) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        form.findViewWithTag<EditText>("billing_interests").performClick()
        idle()
        val popup = ShadowDialog.getLatestDialog()
        // The popup's RecyclerView has no size in a Robolectric dialog. Measuring and laying it
        // out makes it bind rows, so there are CheckBoxes to find.
        popup.findViewById<RecyclerView>(R.id.rv_options).apply { measure(0, 0); layout(0, 0, 400, 600) }
        views(popup.window!!.decorView).filterIsInstance<CheckBox>().filter { it.text in listOf("Pens", "Mugs") }.forEach { it.performClick() }
        popup.findViewById<View>(R.id.btn_done).performClick()
        // The chosen options are joined with ", " into the field's text.
        assertEquals("Pens, Mugs", form.findViewWithTag<EditText>("billing_interests").text.toString())

        val order = placeOrder(form, "Cash on delivery")
        // The chosen state name is sent as its code.
        assertEquals("NY", order["billing"].asJsonObject["state"].asString)
        // Each custom field becomes one key/value entry in the order's meta data, and a ticked box
        // is sent as the string "true".
        assertEquals(mapOf("billing_delivery_date" to "6/ 5/ 2027", "billing_gift_wrap" to "true", "billing_interests" to "Pens, Mugs"),
            order["meta_data"].asJsonArray.associate { it.asJsonObject["key"].asString to it.asJsonObject["value"].asString })
    }

    @Test
    fun shippingMethodsForTheAddressCountryAndPaymentMethodsComeFromTheStoreAndOneOfEachIsChosen() {
        TestStore.storeLogin(activity)
        val checkout = openCheckout()
        // Two pens ($90) ship free as well; the methods are the store's for the profile's United States address.
        assertEquals(listOf("Flat rate $6.00", "Free shipping $0.00"), radios(checkout.binding.rgShippingMethods).map { it.text.toString() })
        checkout.binding.btnContinue.performClick()
        // Without a chosen method, Continue stays on the checkout and only shows a toast.
        assertEquals(activity.getString(R.string.choose_shipping_method), ShadowToast.getTextOfLatestToast())
        radios(checkout.binding.rgShippingMethods)[0].performClick()
        checkout.binding.btnContinue.performClick()
        shows<CheckoutFormFragment>().binding.btnContinue.performClick()
        val order = shows<OrderFragment>()
        // The order screen's summary ends with the title of the chosen method.
        assertTrue(order.binding.tvSummary.text.endsWith("Shipping method: Flat rate"))
        assertEquals(listOf("Cash on delivery", "Bank transfer"), radios(order.binding.rgPaymentMethods).map { it.text.toString() })
        order.binding.btnPlaceOrder.performClick()
        // Without a chosen payment method, Place order only shows a toast.
        assertEquals(activity.getString(R.string.choose_payment_method), ShadowToast.getTextOfLatestToast())

        // An address in a country the store does not know has no shipping method.
        activity.onBackPressedDispatcher.onBackPressed()
        activity.onBackPressedDispatcher.onBackPressed()
        shows<CheckoutFragment>()
        click(checkout.requireView(), activity.getString(R.string.change_address))
        // A country name the app cannot map to a code is saved as typed.
        shows<CheckoutAddressFragment>().binding.apply { countryInput.setText("Atlantis") }.saveButton.performClick()
        idle()
        // The shipping form is still collapsed here, so its button goes straight on with the
        // billing address.
        shows<ShippingDetailsFragment>().binding.amsButton.performClick()
        idle()
        shows<CartAddressFragment>().binding.btnContinue.performClick()
        shows<CheckoutFragment>()
        // textViews would include RadioButtons too, since they are TextViews. A list with only the
        // message therefore means the group holds no radio at all.
        assertEquals(listOf(activity.getString(R.string.no_shipping_method)), textViews(checkout.binding.rgShippingMethods).map { it.text.toString() })
    }

    @Test
    fun placingTheOrderCreatesItInTheStoreShowsItsNumberAndEmptiesTheCart() {
        TestStore.storeLogin(activity)
        val order = placeOrder(openForm().requireView(), "Bank transfer")
        // openCart adds product 9 with two pens by default, which becomes the single line item.
        assertEquals(listOf(9 to 2), order["line_items"].asJsonArray.map { it.asJsonObject.let { l -> l["product_id"].asInt to l["quantity"].asInt } })
        // Billing and shipping come from the logged-in user's stored profile, not from anything
        // typed in this test.
        assertEquals("14 Wharf Street", order["billing"].asJsonObject["address_1"].asString)
        assertEquals("Larkport", order["shipping"].asJsonObject["city"].asString)
        // openForm picks the first radio by default, which is the flat rate.
        assertEquals("flat_rate", order["shipping_lines"].asJsonArray[0].asJsonObject["method_id"].asString)
        assertEquals("bank_transfer", order["payment_method"].asString)
        // The welcome message shows the user's first name and the chosen payment method's title.
        assertEquals("Welcome, Mara. Your order is placed: Bank transfer.", shows<WelcomeFragment>().binding.tvMessage.text.toString())
        shows<WelcomeFragment>().binding.btnContinue.performClick()
        // The number on the thank-you screen is the one the store gave the order.
        assertEquals("Thank you. Your order number is ${order["number"].asString}.", shows<ThankYouFragment>().binding.tvMessage.text.toString())
        // Placing the order empties the cart that ApiData keeps.
        assertEquals(0, ApiData.getInstance().getCartItems(activity).size)
        shows<ThankYouFragment>().binding.btnContinue.performClick()
        shows<DashboardFragment>()
        tapAccountRow("Orders")
        // The orders list loads asynchronously, so the test polls until the new order's line
        // appears.
        TestStore.idleUntil("the order in the orders list") { "Order #${order["number"].asString}" in shownTexts(activity.window.decorView) }
    }

    @Test
    fun aLoggedInUsersAddressSavedFromTheAccountReachesTheStoresProfile() {
        // The token is kept so the profile can be read straight from the server afterwards.
        val token = TestStore.storeLogin(activity).access_token
        tapAccountRow("Address")
        val form = shows<CheckoutAddressFragment>().binding
        // The form opened from the account screen is filled from the stored profile.
        assertEquals("Larkport", form.cityInput.text.toString())
        form.address1Input.setText("22 Harbour Row")
        form.saveButton.performClick()
        // A successful save returns to the account screen.
        TestStore.idleUntil("the account screen") { top() is ProfileFragment }
        // Reading the profile from the server, rather than from the app, shows that the save
        // really reached the store.
        val profile = JsonParser.parseString(URL(server.url() + "user/profile?token=$token").readText()).asJsonObject
        assertEquals("22 Harbour Row", profile["billing"].asJsonObject["address_1"].asString)
        // The app's cached profile is updated along with the server's.
        assertEquals("22 Harbour Row", ApiData.getInstance().getUserProfile(activity)!!.billing!!.address_1)
    }

    @Test
    fun aStoreWithoutItsProfileAddressAnswersTheAccountsAddressSaveWithAnError() {
        // Removing this key from the store's version info makes the profile save fail.
        restart { it["default_data"].asJsonObject["api_version_info"].asJsonObject.remove("api_ams_wc_get_user_profile") }
        TestStore.storeLogin(activity)
        tapAccountRow("Address")
        val form = shows<CheckoutAddressFragment>().binding
        form.saveButton.performClick()
        assertEquals(activity.getString(R.string.some_error_occured), ShadowToast.getTextOfLatestToast())
        // After the error the progress bar is hidden again, so the form is not left looking busy.
        assertFalse(form.progressBar.isShown)
    }

    @Test
    fun theFormChecksRequiredPhoneEmailAndNumberFieldsAndSavesCountryAndStateNamesAsCodes() {
        TestStore.storeLogin(activity)
        val form = openForm()
        // Builds one checkout field as JSON with an already entered value. The label equals the
        // field name, which is why the messages start with the name.
        fun field(name: String, input: String, validate: String = "", required: Boolean = false) =
            """{"field_name": "$name", "label": "$name", "required": $required, "validate": [$validate], "userInput": "$input"}"""
        // Puts the given billing fields, plus a fixed United States/Texas shipping pair, straight
        // into the form. It resets the toast record and returns the toast shown on Continue, or
        // null if there was none.
        fun check(vararg billing: String): String? {
            form.checkoutFields = Gson().fromJson("""{"checkout_billing_fields": [${billing.joinToString()}],
                "checkout_shipping_fields": [${field("shipping_country", "united states")}, ${field("shipping_state", "texas")}]}""", CheckoutFieldData::class.java)
            ShadowToast.reset()
            form.binding.btnContinue.performClick()
            idle()
            return ShadowToast.getTextOfLatestToast()
        }
        // A required field with an empty value is reported as required.
        assertEquals("billing_city is required", check(field("billing_city", "", required = true)))
        // Five and fifteen digits both fall outside the accepted phone length.
        for (phone in listOf("12345", "123456789012345")) assertEquals("billing_phone is not valid", check(field("billing_phone", phone, "\"phone\"")))
        assertEquals("billing_email is not valid", check(field("billing_email", "ada@example", "\"email\"")))
        // A number field with a letter in it is rejected.
        assertEquals("vat is not valid", check(field("vat", "12a", "\"number\"")))
        // A leading plus is accepted with thirteen digits. With every field valid there is no
        // toast and the form moves on.
        assertEquals(null, check(field("billing_phone", "+1234567890123", "\"phone\""), field("vat", "123", "\"number\""),
            field("billing_country", "canada"), field("billing_state", "quebec")))
        shows<OrderFragment>()
        // Country and state names are matched without regard to case and saved as codes, so
        // "canada"/"quebec" becomes CA/QC.
        assertEquals("CA" to "QC", ApiData.getInstance().getBillingAddress(activity)!!.let { it.country to it.state })
        // The shipping pair "united states"/"texas" from check is saved as US/TX in the same way.
        assertEquals("US" to "TX", ApiData.getInstance().getShippingAddress(activity)!!.let { it.country to it.state })
    }

    @Test
    fun countriesAndStatesTheFormDoesNotKnowAreSavedAsTypedAndAStoreWithoutShippingFieldsIsTaken() {
        TestStore.storeLogin(activity)
        openForm()
        // Builds the country and state fields of one section ("billing" or "shipping") as a JSON
        // array.
        fun place(section: String, place: Pair<String, String>) =
            """[{"field_name": "${section}_country", "userInput": "${place.first}"}, {"field_name": "${section}_state", "userInput": "${place.second}"}]"""
        // Sets the form's fields, continues to the order screen and goes back, so every call
        // starts on the form again. It then returns the saved billing and shipping country/state
        // pairs.
        fun saved(billing: Pair<String, String>, shipping: Pair<String, String>?): List<Pair<String, String>> {
            val form = shows<CheckoutFormFragment>()
            // When shipping is null, the JSON has no shipping fields at all.
            form.checkoutFields = Gson().fromJson("""{"checkout_billing_fields": ${place("billing", billing)}""" +
                (shipping?.let { """, "checkout_shipping_fields": ${place("shipping", it)}""" } ?: "") + "}", CheckoutFieldData::class.java)
            form.binding.btnContinue.performClick()
            shows<OrderFragment>()
            activity.onBackPressedDispatcher.onBackPressed()
            return listOf(ApiData.getInstance().getBillingAddress(activity)!!.let { it.country to it.state },
                ApiData.getInstance().getShippingAddress(activity)!!.let { it.country to it.state })
        }
        // A known country is coded even when its state is not known. An unknown country and state
        // are kept exactly as typed.
        assertEquals(listOf("CA" to "Ontaryo", "Atlantis" to "Reef"), saved("canada" to "Ontaryo", "Atlantis" to "Reef"))
        // An unknown billing place is kept as typed, while the misspelt state under a known
        // country is also kept as typed.
        assertEquals(listOf("Atlantis" to "Reef", "US" to "Texes"), saved("Atlantis" to "Reef", "united states" to "Texes"))
        // With no shipping fields the form still goes on, and both saved addresses hold empty
        // strings.
        assertEquals(listOf("" to "", "" to ""), saved("" to "", null))
    }

    @Test
    fun theOrderShipsToTheShippingAddressOnlyWhenShippingToADifferentAddress() {
        val billing = Billing(address_1 = "1 Quay Road", city = "Halton", country = "CA")
        val shipping = Shipping(address_1 = "9 Mill Lane", city = "Larkport", country = "US")
        // When shipping to a different address, orderShipping returns the shipping address as it
        // is.
        assertEquals(shipping, orderShipping(billing, shipping, true))
        // With the flag off, the billing fields are copied into a Shipping.
        assertEquals(Shipping(address_1 = "1 Quay Road", city = "Halton", country = "CA"), orderShipping(billing, shipping, false))
        // A null shipping address falls back to billing even with the flag on.
        assertEquals(Shipping(address_1 = "1 Quay Road", city = "Halton", country = "CA"), orderShipping(billing, null, true))
    }

    @Test
    fun theOrderCarriesTheCartsCouponAndRedeemedPointsAndTheStoreChargesTheCartsTotal() {
        val cart = discountedCart()
        // Two pens at $45.00 are $90.00. Minus $9.00 for SAVE10 and $2.50 for 250 points, that
        // leaves $78.50.
        assertEquals("$78.50", cart.binding.tvTotalAmount.text.toString())
        // Two pens reach the free shipping's minimum: the store's total is the cart's.
        val order = placeOrder(openForm(openCheckout(cart), 1).requireView(), "Cash on delivery")
        // The code was typed as "save10" but is sent in upper case.
        assertEquals(listOf("SAVE10"), order["coupon_lines"].asJsonArray.map { it.asJsonObject["code"].asString })
        // The store reports the discount, the points used and their value, and a total equal to
        // the cart's.
        assertEquals(listOf("9.00", "250", "2.50", "78.50"), listOf("discount_total", "points_redeemed", "points_discount", "total").map { order[it].asString })
        shows<WelcomeFragment>().binding.btnContinue.performClick()
        shows<ThankYouFragment>().binding.btnContinue.performClick()
        tapAccountRow("Orders")
        // The orders list shows the total the store charged.
        TestStore.idleUntil("the order's total in the orders list") { shownTexts(activity.window.decorView).any { it.endsWith("$78.50") } }
    }

    @Test
    fun aFreeShippingCouponBringsTheStoresFreeShippingToTheCheckout() {
        TestStore.storeLogin(activity)
        // With only one pen, free shipping is offered because of the coupon.
        val checkout = openCheckout(applyCoupon(openCart(1), "FREESHIP5"))
        assertEquals(listOf("Flat rate $6.00", "Free shipping $0.00"), radios(checkout.binding.rgShippingMethods).map { it.text.toString() })
    }

    @Test
    fun aNewCartAfterTheOrderShowsNoDiscount() {
        placeOrder(openForm(openCheckout(discountedCart())).requireView(), "Cash on delivery")
        val cart = openCart(1)
        // The coupon and points from the earlier order do not carry over to the new cart.
        assertFalse(cart.binding.tvCouponDiscountAmount.isShown || cart.binding.tvRewardsAmount.isShown)
        // One pen at full price: $45.00.
        assertEquals("$45.00", cart.binding.tvTotalAmount.text.toString())
    }

    @Test
    fun aGuestWhoTicksCreateAnAccountOrdersWithGuestCheckoutOffAndTheStoreKnowsTheAccount() {
        // Turning off guest checkout and the login reminder means an account has to be created to
        // order.
        restart { seed ->
            seed["default_data"].asJsonObject["account_settings"].asJsonArray.map { it.asJsonObject }
                .filter { it["id"].asString in listOf("woocommerce_enable_guest_checkout", "woocommerce_enable_checkout_login_reminder") }.forEach { it.addProperty("value", "no") }
        }
        // There is no storeLogin here, so the user checks out as a guest.
        click(openCheckout().requireView(), activity.getString(R.string.add_address))
        shows<CheckoutAddressFragment>().binding.apply {
            listOf(firstNameInput to "Ada", lastNameInput to "Byron", emailInput to "ada@example.com", phoneInput to "0123456789", countryInput to "Canada",
                address1Input to "1 Quay Road", cityInput to "Halton", stateInput to "Ontario", zipcodeInput to "K0A 1A0").forEach { (input, text) -> input.setText(text) }
        }.saveButton.performClick()
        shows<ShippingDetailsFragment>().binding.amsButton.performClick()
        shows<CartAddressFragment>().binding.btnContinue.performClick()
        // The type parameter is inferred from openForm's argument, so this waits for the
        // CheckoutFragment.
        val form = openForm(shows())
        // The ticked account box makes the order create an account.
        tick(form)
        // place is used instead of placeOrder because placeOrder needs login data for its token.
        place(form.requireView(), "Cash on delivery")
        // Setting doOutput turns the request into a POST, and reading the input stream sends it.
        val known = (URL(server.url() + "verify_user").openConnection() as HttpURLConnection).run {
            doOutput = true
            outputStream.write("""{"username": "ada@example.com"}""".toByteArray())
            JsonParser.parseString(inputStream.reader().readText()).asJsonObject
        }
        // The server's user check finds an account under the e-mail from the form.
        assertEquals("ada@example.com", known["username"].asString)
    }

    @Test
    fun updateAccountPutsTheCheckoutsBillingAddressInTheProfile() {
        val token = TestStore.storeLogin(activity).access_token
        val form = openForm()
        // Only the checkout form's billing street changes. The profile is never edited directly.
        form.requireView().findViewWithTag<EditText>("billing_address_1").setText("5 Pier Road")
        // Ticking the box asks the order to update the account with the checkout's billing
        // address.
        tick(form)
        placeOrder(form.requireView(), "Cash on delivery")
        // The profile is updated asynchronously, so the test polls the server until the new street
        // appears.
        TestStore.idleUntil("the profile's new address") {
            JsonParser.parseString(URL(server.url() + "user/profile?token=$token").readText()).asJsonObject["billing"].asJsonObject["address_1"].asString == "5 Pier Road"
        }
    }

    // ---------------------------------------------------------------- the screens

    /** The store anew on a copy of seed.json that change alters, and the app started anew against it. */
    private fun restart(change: (JsonObject) -> Unit) {
        // The old server is stopped first, because the new one replaces it in the field that
        // stopServer uses.
        server.stop()
        server = TestStore.startServer(change)
        // The app is launched again so that it loads the changed store.
        activity = TestStore.launchToDashboard()
    }

    /** On a store with the points plugin, the known user's two pens with SAVE10 (-$9.00) and 250 points redeemed (-$2.50). */
    private fun discountedCart(): CartFragment {
        // Adding the points plugin to the store's active plugins enables redeeming points in the
        // cart.
        restart { it["default_data"].asJsonObject.add("active_plugins", JsonParser.parseString("""[{"plugin": "woocommerce-points-and-rewards/woocommerce-points-and-rewards.php"}]""")) }
        TestStore.storeLogin(activity)
        // The coupon is applied first, then the redeem screen opens from the cart.
        click(applyCoupon(openCart(), "save10").requireView(), activity.getString(R.string.cart_redeem_rewards))
        val redeem = shows<RedeemRewardsFragment>()
        // The points settings load asynchronously, and typing before they arrive would not be
        // taken up.
        TestStore.idleUntil("the points settings") { redeem.binding.tvMinimumPoints.text.isNotEmpty() }
        redeem.binding.etCoupon.setText("250")
        redeem.binding.btnRedeemRewards.performClick()
        // Returns the cart only once the points discount is shown.
        return shows<CartFragment>().also { cart -> TestStore.idleUntil("the points' discount") { cart.binding.tvRewardsAmount.isShown } }
    }

    /** The cart's coupon screen takes code: back on the cart. */
    private fun applyCoupon(cart: CartFragment, code: String): CartFragment {
        // Opens the coupon screen through the cart's visible text.
        click(cart.requireView(), activity.getString(R.string.cart_apply_coupon))
        shows<ApplyCouponFragment>().binding.apply { etCoupon.setText(code) }.btnApplyCoupon.performClick()
        // Waits for the coupon's discount row, which proves the code was accepted.
        return shows<CartFragment>().also { TestStore.idleUntil("the coupon's discount") { it.binding.tvCouponDiscountAmount.isShown } }
    }

    /** Ticks the checkout form's account box. */
    private fun tick(form: CheckoutFormFragment) = form.binding.checkboxImage.apply { assertTrue(isShown) }.performClick()

    /**
     * Runs every task already queued on the main looper without moving the clock on, so delayed
     * tasks stay pending.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Taps a row of the account screen, opened from the bottom bar. */
    private fun tapAccountRow(row: String) {
        // The account tab shows a Compose screen, so its rows are found through semantics rather
        // than views.
        activity.findViewById<View>(R.id.bottom_account).performClick()
        // The first child of the ComposeView is its root, which exposes the semantics tree.
        val compose = (shows<ProfileFragment>().binding as ProfileBinding).composeView.getChildAt(0) as ViewRootForTest
        // Moves the paused clock on 20 times by 20 ms, 400 ms in all, so Compose can run its
        // frames and lay out the rows.
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }
        // The unmerged tree (true) keeps each text on its own node. The first node whose texts
        // include the row is clicked through its OnClick action, and first throws if there is no
        // such row.
        compose.semanticsOwner.getAllSemanticsNodes(true).first { node ->
            row in texts(node)
        }.config[SemanticsActions.OnClick].action!!()
    }

    /**
     * The fragment currently shown in the activity's main container, or null.
     */
    private fun top() = activity.supportFragmentManager.findFragmentById(R.id.home_container)

    /** The screen of type T, once it is on top with its view. */
    private inline fun <reified T : Fragment> shows(): T {
        // Waits until the top fragment is a T with a view and no visible ProgressBar inside it.
        // The class name labels the wait.
        TestStore.idleUntil(T::class.java.simpleName) { (top() as? T)?.view != null && !views(top()!!.requireView()).any { it is android.widget.ProgressBar && it.isShown } }
        return top() as T
    }

    /** Fountain pens in the cart, then the cart (from Home). */
    private fun openCart(pens: Int = 2): CartFragment {
        // Fetches product 9 from the server through the app's own API, so the cart item holds the
        // store's real product. runBlocking waits for the suspend call.
        val pen = runBlocking { RemoteDataSource().buildApi(ApiService::class.java).getProductDetails(server.url() + "products/9", emptyMap()) }
        // The quantity is stored as a string, so the default pens = 2 becomes "2".
        ApiData.getInstance().addToCart(activity, CartProductItem(id = 9, name = "Fountain Pen", price = "$45.00", quantity = "$pens", value = pen, originalProduct = pen))
        activity.findViewById<View>(R.id.bottom_home).performClick()
        activity.findViewById<View>(R.id.bottom_cart).performClick()
        return shows()
    }

    /** The cart's checkout. */
    private fun openCheckout(cart: CartFragment = openCart()): CheckoutFragment {
        // Leaving the cart opens the checkout with its shipping methods.
        cart.binding.btnCheckout.performClick()
        return shows()
    }
    /**
     * Every RadioButton under the group, in view order.
     */
    private fun radios(group: View) = views(group).filterIsInstance<RadioButton>()

    /**
     * The tagged input sits two levels below its TextInputLayout, which holds the hint.
     */
    private fun hint(root: View, tag: String) = (root.findViewWithTag<View>(tag).parent.parent as TextInputLayout).hint.toString()
    /** The checkout with a shipping method chosen (the flat rate first), then its form. */
    private fun openForm(checkout: CheckoutFragment = openCheckout(), method: Int = 0): CheckoutFormFragment {
        // Index 0 is the flat rate and index 1 is free shipping.
        radios(checkout.binding.rgShippingMethods)[method].performClick()
        checkout.binding.btnContinue.performClick()
        return shows()
    }

    /** Continue on the form, the payment method, Place order: the order as the store keeps it. */
    private fun placeOrder(form: View, payment: String): JsonObject {
        place(form, payment)
        // Needs login data; for a guest this fails on the !!.
        val token = ApiData.getInstance().getLoginData(activity)!!.access_token
        // Takes the first order in the store's list, which is the only one when a test places a
        // single order.
        return JsonParser.parseString(URL(server.url() + "orders?token=$token").readText()).asJsonArray[0].asJsonObject
    }

    /** Continue on the form, the payment method, Place order: the order placed. */
    private fun place(form: View, payment: String) {
        // The form's Continue button is found by id within the view passed in.
        form.findViewById<View>(R.id.checkout_form_continue).performClick()
        val order = shows<OrderFragment>()
        // Picks the payment radio whose text matches exactly; first throws if no radio matches.
        radios(order.binding.rgPaymentMethods).first { it.text == payment }.performClick()
        order.binding.btnPlaceOrder.performClick()
        // The welcome screen appears only after the store has accepted the order.
        shows<WelcomeFragment>()
    }
}
