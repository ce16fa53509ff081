/*
 * Serves as the app's single store for session data. Public save and get methods pass through four
 * private helpers: prefs opens the file, putString stores text, write turns an object into JSON
 * with Gson, and read turns JSON back into the requested type. Cart and recent-product changes
 * load the whole stored list, edit it and write all of it back. saveDashboard and
 * setProductDetails also update fields held in memory, and callers reach one shared object through
 * getInstance.
 */
package com.galnozo.wtm.network

import android.content.Context
import android.content.SharedPreferences

import androidx.lifecycle.MutableLiveData

import com.galnozo.wtm.network.models.asyncDashboard.DashboardDataItem
import com.galnozo.wtm.network.models.asyncDashboard.Value
import com.galnozo.wtm.network.models.cart.CartProductItem
import com.galnozo.wtm.network.models.countries.CountryData
import com.galnozo.wtm.network.models.countries.CountryDataItem
import com.galnozo.wtm.network.models.defaultData.DefaultData
import com.galnozo.wtm.network.models.login.LoginData
import com.galnozo.wtm.network.models.settings.SettingsData
import com.galnozo.wtm.network.models.userProfile.Billing
import com.galnozo.wtm.network.models.userProfile.Shipping
import com.galnozo.wtm.network.models.userProfile.UserProfileData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The app's stored state. Everything that outlives the screen is kept as Gson JSON in the
 * "CMS_SHARED_PREFERENCES" file and read back on every call; the dashboard, the selected product
 * and the checkout flags live in this object only.
 */
class ApiData {
    /**
     * Shared by write and read. What it writes under a key must parse back into the type that read
     * asks for, or data saved by an earlier launch no longer loads.
     */
    private val gson = Gson()

    /** Set from the billing form by the store's "woocommerce_ship_to_destination" setting. */
    @JvmField
    var billingOnly = false

    /** Set from the billing form: the billing fields are also the shipping address. */
    @JvmField
    var shippingRequired = false

    /** Set by the cart when the store's ship-to countries setting is "disabled". */
    @JvmField
    var shipToDisabled = false

    /** Read by the shipping form in the cart flow: shows the form when true. */
    @JvmField
    var shipToDifferentAddress = false

    /** The home dashboard of the last successful fetch. */
    var dashboard: List<DashboardDataItem>? = null
        /**
         * Only saveDashboard assigns it, so it holds the last list passed there.
         */
        private set

    /** The product the next product page shows, and its tag; both null until one is set. */
    var selectedProductDetails: Pair<Value?, String?> = Pair(null, null)
        /**
         * Not persisted: a new process starts with both halves null, whatever was selected before.
         */
        private set

    fun saveDefaultData(context: Context, defaultData: DefaultData) {
        write(context, KEY_DEFAULT_DATA, defaultData)
    }

    /** Throws when no default data has been saved yet. */
    fun getDefaultData(context: Context): DefaultData =
        checkNotNull(read<DefaultData>(context, KEY_DEFAULT_DATA)) { "No default data saved" }

    fun saveSettingsData(context: Context, settingsData: SettingsData) {
        write(context, KEY_SETTINGS, settingsData)
    }

    fun getSettingsData(context: Context): SettingsData? = read(context, KEY_SETTINGS)

    /** Keeps the dashboard here and publishes it to [target]. */
    fun saveDashboard(target: MutableLiveData<List<DashboardDataItem>>, data: List<DashboardDataItem>) {
        // Assigned before posting, so a reader of dashboard sees the new list even before
        // observers run. postValue hands delivery to the main thread, so this may run on a
        // background thread.
        dashboard = data
        target.postValue(data)
    }

    /** The cart in the order items were added; empty when nothing is saved. */
    fun getCartItems(context: Context): ArrayList<CartProductItem> =
        read(context, KEY_CART) ?: ArrayList()

    /**
     * Adds [item] to the cart. An entry with the same id and variationId is kept and gets the
     * item's quantity added to its own.
     */
    fun addToCart(context: Context, item: CartProductItem) {
        val cart = getCartItems(context)
        // Both ids must match, so variations of one product stay separate lines: id 12 with
        // variationId "34" and id 12 with "35" are two entries.
        val entry = cart.firstOrNull { it.id == item.id && it.variationId == item.variationId }
        if (entry == null) {
            cart.add(item)
        } else {
            // Quantities are strings, so they are parsed, added and turned back into text: "2"
            // plus "3" gives "5". A non-integer quantity throws NumberFormatException before
            // anything is written.
            entry.quantity = (entry.quantity.toInt() + item.quantity.toInt()).toString()
        }
        write(context, KEY_CART, cart)
    }

    /** Sets the quantity of the first entry whose product ([CartProductItem.value]) has [productId]. */
    fun updateCartQuantity(productId: Int, context: Context, quantity: String) {
        val cart = getCartItems(context)
        // Matches on the nested product's id, not the line's id. first throws
        // NoSuchElementException when nothing matches, and only the first of several matching
        // lines changes.
        cart.first { it.value?.id == productId }.quantity = quantity
        write(context, KEY_CART, cart)
    }

    /** Removes the entry at [position] in [getCartItems]. */
    fun removeCartItem(position: Int, context: Context) {
        val cart = getCartItems(context)
        // Indexes the stored order that getCartItems returns. An index outside 0 until size throws
        // IndexOutOfBoundsException, and the cart is not written.
        cart.removeAt(position)
        write(context, KEY_CART, cart)
    }

    /**
     * Makes [product] the selected product and puts it first in the recent products, in place of
     * an earlier entry with the same id.
     */
    fun setProductDetails(context: Context, product: Value, tag: String) {
        selectedProductDetails = Pair(product, tag)
        val recentProducts = getRecentProducts(context)
        // Removing the old entry before inserting keeps each product at most once: selecting id 5
        // with [3, 5, 8] gives [5, 3, 8]. The list is never trimmed, so it grows with each
        // distinct product.
        recentProducts.removeAll { it.id == product.id }
        recentProducts.add(0, product)
        write(context, KEY_RECENT_PRODUCTS, recentProducts)
    }

    /** Most recently selected first; empty when nothing is saved. */
    fun getRecentProducts(context: Context): ArrayList<Value> =
        read(context, KEY_RECENT_PRODUCTS) ?: ArrayList()

    fun saveCountries(context: Context, countries: CountryData) {
        write(context, KEY_COUNTRIES, countries)
    }

    /** All countries; empty when nothing is saved. */
    fun getCountries(context: Context): ArrayList<CountryDataItem> =
        read(context, KEY_COUNTRIES) ?: ArrayList()

    fun saveAllowedCountries(context: Context, countries: ArrayList<CountryDataItem>) {
        write(context, KEY_ALLOWED_COUNTRIES, countries)
    }

    /** Saved under "shipping_countries", which the shipping form reads for its country list. */
    fun saveShipToCountries(context: Context, countries: ArrayList<CountryDataItem>) {
        write(context, KEY_SHIP_TO_COUNTRIES, countries)
    }

    /** Saves the log-in response, given as JSON, as the login data. */
    fun saveJson(context: Context, json: String) {
        // Stored as given rather than re-serialized, so getLoginData can parse it only if it is
        // JSON of LoginData's shape.
        putString(context, KEY_LOGIN_DATA, json)
    }

    /** Null when nobody is logged in. */
    fun getLoginData(context: Context): LoginData? = read(context, KEY_LOGIN_DATA)

    /** The log-in flag that the log-in sets and the log-out clears. */
    fun isLoggedIn(context: Context): Boolean = prefs(context).getBoolean("isLoggedIn", false)

    fun setToken(context: Context, token: String) {
        putString(context, KEY_TOKEN, token)
    }

    /** Saves the user profile, given as JSON. */
    fun saveUserProfile(context: Context, json: String) {
        putString(context, KEY_USER_PROFILE, json)
    }

    /** Null when no profile is saved. */
    fun getUserProfile(context: Context): UserProfileData? = read(context, KEY_USER_PROFILE)

    fun saveBillingAddress(context: Context, billing: Billing) {
        write(context, KEY_BILLING, billing)
    }

    fun getBillingAddress(context: Context): Billing? = read(context, KEY_BILLING)

    fun saveShippingAddress(context: Context, shipping: Shipping?) {
        // A null shipping is written as Gson's JSON null, so getShippingAddress then returns null
        // as if nothing were saved.
        write(context, KEY_SHIPPING, shipping)
    }

    fun getShippingAddress(context: Context): Shipping? = read(context, KEY_SHIPPING)

    fun removeValue(context: Context, key: String) {
        prefs(context).edit().remove(key).apply()
    }

    /**
     * Goes through the application context, so any context passed in opens the same private file.
     */
    private fun prefs(context: Context): SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    private fun putString(context: Context, key: String, value: String) {
        // apply updates the in-memory preferences at once and saves to disk in the background, so
        // a read right after sees the new value.
        prefs(context).edit().putString(key, value).apply()
    }

    private fun write(context: Context, key: String, data: Any?) {
        putString(context, key, gson.toJson(data))
    }

    /**
     * reified T lets TypeToken capture the full generic type, such as ArrayList<CartProductItem>,
     * so list elements come back as that class and not as Gson's generic maps.
     */
    private inline fun <reified T> read(context: Context, key: String): T? {
        // A missing key gives null. The list getters turn that into an empty list, and the other
        // getters pass it on.
        val json = prefs(context).getString(key, null) ?: return null
        return gson.fromJson(json, object : TypeToken<T>() {}.type)
    }

    companion object {
        /**
         * Renaming the file leaves every earlier saved value unreachable.
         */
        private const val PREFERENCES_NAME = "CMS_SHARED_PREFERENCES"
        private const val KEY_DEFAULT_DATA = "default_data"
        private const val KEY_SETTINGS = "settings_data"
        const val KEY_CART = "cart_products"
        private const val KEY_RECENT_PRODUCTS = "recently_viewed_products"
        private const val KEY_COUNTRIES = "countries"
        private const val KEY_ALLOWED_COUNTRIES = "allowed_countries"
        private const val KEY_SHIP_TO_COUNTRIES = "shipping_countries"
        private const val KEY_LOGIN_DATA = "login_data"
        private const val KEY_TOKEN = "token"
        private const val KEY_USER_PROFILE = "user_profile_data"
        private const val KEY_BILLING = "local_billing_data"
        private const val KEY_SHIPPING = "local_shipping_data"

        /** The shared instance; callers also create it themselves when it is null. */
        @JvmField
        var instance: ApiData? = null

        /** Returns the shared instance, creating it when there is none. */
        @JvmStatic
        fun getInstance(): ApiData = instance ?: ApiData().also { instance = it }
    }
}
