/*
 * Helpers the checkout screens share to pick, name, resolve and format addresses and to turn the
 * stored cart into order lines. The picking helpers prefer what the checkout saved and fall back
 * to the logged-in profile, so a guest with nothing saved gets null.
 */
package app.ui

import android.content.Context
import com.galnozo.wtm.network.ApiData
import com.galnozo.wtm.network.models.countries.CountryDataItem
import com.galnozo.wtm.network.models.userProfile.Billing
import com.galnozo.wtm.network.models.userProfile.Shipping
import com.galnozo.wtm.network.models.userProfile.UserProfileData
import kotlin.jvm.internal.Ref

/** The checkout's billing address: the one saved in the checkout, else the logged-in user's. */
fun checkoutBilling(context: Context): Billing? =
    ApiData.getInstance().getBillingAddress(context) ?: loggedInProfile(context)?.billing

/** The checkout's shipping address: the one saved in the checkout, else the logged-in user's. */
fun checkoutShipping(context: Context): Shipping? =
    ApiData.getInstance().getShippingAddress(context) ?: loggedInProfile(context)?.shipping

/** The logged-in user's stored profile; null for a guest. */
fun loggedInProfile(context: Context): UserProfileData? =
    if (ApiData.getInstance().isLoggedIn(context)) ApiData.getInstance().getUserProfile(context) else null

/** A saved address's country and state, by name as the forms show them; a code not found shows as it is. */
fun placeNames(countries: List<CountryDataItem>, countryCode: String, stateCode: String): Pair<String, String> {
    // The country is the first one CountryCodeMatcher accepts, given the code wrapped in a
    // Ref.ObjectRef.
    val country = countries.firstOrNull(CountryCodeMatcher(Ref.ObjectRef<String>().apply { element = countryCode }))
    // State codes match ignoring case, so 'ca' finds a state coded 'CA'; when no country is found,
    // the state code is also kept as given.
    return (country?.name ?: countryCode) to (country?.states?.firstOrNull { it.code.equals(stateCode, true) }?.name ?: stateCode)
}

/**
 * Where the order ships: to the shipping address when 'ship to a different address' is ticked
 * (and one is saved), else to the billing address.
 */
fun orderShipping(billing: Billing, shipping: Shipping?, shipToDifferentAddress: Boolean): Shipping =
    if (shipToDifferentAddress && shipping != null) shipping
    else Shipping(billing.address_1, billing.address_2, billing.city, billing.company, billing.country,
        billing.first_name, billing.last_name, billing.postcode, billing.state)

/**
 * The billing text adds email and phone after the place lines, while the Shipping version stops at
 * state and country.
 */
fun addressText(billing: Billing): String = with(billing) {
    // Parts are trimmed and empty ones dropped, so a blank postcode leaves just the city on that
    // line.
    lines("$first_name $last_name", company, address_1, address_2, "$postcode $city", "$state $country", email, phone)
}

fun addressText(shipping: Shipping): String = with(shipping) {
    lines("$first_name $last_name", company, address_1, address_2, "$postcode $city", "$state $country")
}

/** An address as the checkout shows it: a line for each part that is not empty. */
private fun lines(vararg parts: String) = parts.map { it.trim() }.filter { it.isNotEmpty() }.joinToString("\n")

/** The cart's lines as the store takes them: product, variation and quantity. */
fun cartLines(context: Context): List<Map<String, Any>> = ApiData.getInstance().getCartItems(context).map {
    // Non-numeric values fall back to defaults: a variationId of 'none' becomes 0 and a quantity
    // of 'x' becomes 1.
    mapOf("product_id" to it.id, "variation_id" to (it.variationId.toIntOrNull() ?: 0), "quantity" to (it.quantity.toIntOrNull() ?: 1))
}
