/*
 * Tests the cart screen against a local shop server: its lines and totals, tax display, quantity
 * and removal, coupons, reward points, recent products, the checkout and sign-in flags, and the
 * allowed and ship-to countries, plus the pure points and total maths of RedeemRewardsFragment.
 * @Before only starts the server, and each test calls launch() itself, so restart() can reseed the
 * server before the activity exists. Store settings are changed by rewriting the data ApiData
 * stores on the device, and the cart is then reopened through Home so it reads them again. Helpers
 * wait with TestStore.idleUntil and read rows through RecyclerView view holders, calling frames
 * after each action so the screen is laid out.
 */
package app.ui

import android.app.AlertDialog
import android.content.Context
import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.adapters.CartProductAdapter
import app.ui.listeners.ProductListAdapter
import app.viewmodel.CartViewModel
import app.viewmodel.ProductDetailViewModel
import com.galnozo.wtm.R
import com.galnozo.wtm.TestStore
import com.galnozo.wtm.click
import com.galnozo.wtm.frames
import com.galnozo.wtm.shownTexts
import com.galnozo.wtm.textViews
import com.galnozo.wtm.views
import com.galnozo.wtm.network.ApiData
import com.galnozo.wtm.network.models.asyncDashboard.Value
import com.galnozo.wtm.network.models.cart.CartProductItem
import com.galnozo.wtm.network.models.countries.CountryDataItem
import com.galnozo.wtm.network.models.defaultData.AccountSetting
import com.galnozo.wtm.network.models.defaultData.ActivePlugin
import com.galnozo.wtm.network.models.rewards.RewardsData
import com.galnozo.wtm.network.models.settings.SettingsData
import com.galnozo.wtm.ui.activities.HomeActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import shopserver.ShopServer

@RunWith(RobolectricTestRunner::class)
class CartFragmentTest {
    /**
     * Replaced by restart when a test needs a differently seeded store.
     */
    private lateinit var server: ShopServer
    /**
     * Set by launch, which each test calls after any restart.
     */
    private lateinit var activity: HomeActivity

    @Before
    fun startServer() {
        server = TestStore.startServer()
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun theCartShowsItsItemsWithSubtotalTaxAndTotalAndAnEmptyCartOpensTheShop() {
        launch()
        var cart = openCart()
        // An empty cart shows the empty layout in place of the scrolling content, and no recent
        // products.
        assertTrue(cart.binding.rlEmptyCart.isShown && !cart.binding.nestedScrollView.isShown)
        assertFalse(cart.binding.tvRecentProducts.isShown)
        click(cart.binding.root, "SHOP NOW")
        // SHOP NOW opens the product list, and the test waits for its first page.
        val list = loadedList()
        // Add puts one pen in the cart and increase makes it 2, while the mug is added once.
        row(list, "Fountain Pen").addButton.performClick()
        row(list, "Fountain Pen").increaseButton.performClick()
        row(list, "Enamel Camp Mug").addButton.performClick()
        // The badge counts cart lines, not units: 2 lines for 3 items.
        assertEquals(2, badge())

        // The list's cart button opens the cart on top of it.
        click(list.binding.titleBarPosts, activity.getString(R.string.cart))
        TestStore.idleUntil("the cart") { (container() as? CartFragment)?.view != null }
        cart = container() as CartFragment
        assertEquals(listOf("Fountain Pen" to "2", "Enamel Camp Mug" to "1"), cartRows(cart))
        // 2 × $45.00 + $9.99 gives the $99.99 subtotal.
        assertEquals("$99.99", cart.binding.tvSubtotalAmount.text.toString())
        // The store shows cart prices with tax ("incl"): no tax row.
        assertFalse(cart.binding.tvCartTaxAmount.isShown)
        assertEquals("$99.99", cart.binding.tvTotalAmount.text.toString())

        // Shown without tax, the tax is the display prices (here with 10% tax) less the subtotal.
        saveSettings("woocommerce_tax_display_cart" to "excl")
        // Rebuilds each line with a display price of 1.1 times its price, formatted with
        // Locale.ROOT so the decimal point is '.' whatever the default locale is.
        val taxed = ApiData.getInstance().getCartItems(activity).map {
            it.copy(value = it.value!!.copy(ams_price_to_display = String.format(Locale.ROOT, "%.2f", it.value!!.price!!.toDouble() * 1.1)))
        }
        // Removes index 0 once per line, emptying the cart before the taxed lines are added back.
        repeat(taxed.size) { ApiData.getInstance().removeCartItem(0, activity) }
        taxed.forEach { ApiData.getInstance().addToCart(activity, it) }
        cart = openCart()
        assertTrue(cart.binding.tvCartTaxAmount.isShown)
        // Display prices $49.50 × 2 + $10.99 = $109.99; less the $99.99 subtotal that leaves
        // +$10.00 tax, and $109.99 total.
        assertEquals("+$10.00", cart.binding.tvCartTaxAmount.text.toString())
        assertEquals("$109.99", cart.binding.tvTotalAmount.text.toString())
    }

    @Test
    fun quantityAndRemovalFollowInTotalsAndBadgeAndLastAfterReopening() {
        launch()
        addFromList("Fountain Pen", "Enamel Camp Mug")
        var cart = openCart()
        // The pen goes from 1 to 3, while decrease on the mug at 1 leaves it at 1, so 3 × $45.00 +
        // $9.99 = $144.99.
        repeat(2) { cartRow(cart, 0).increaseButton.performClick() }
        cartRow(cart, 1).decreaseButton.performClick()
        assertEquals("$144.99", cart.binding.tvSubtotalAmount.text.toString())
        assertEquals("$144.99", cart.binding.tvTotalAmount.text.toString())

        // Reopening the cart shows the quantities were stored, not just shown.
        cart = openCart()
        assertEquals(listOf("Fountain Pen" to "3", "Enamel Camp Mug" to "1"), cartRows(cart))

        // Remove asks first: No keeps the item, Yes takes it out.
        cartRow(cart, 1).removeButton.performClick()
        // No leaves both lines.
        answer(AlertDialog.BUTTON_NEGATIVE)
        assertEquals(2, cartRows(cart).size)
        cartRow(cart, 1).removeButton.performClick()
        answer(AlertDialog.BUTTON_POSITIVE)
        assertEquals(listOf("Fountain Pen" to "3"), cartRows(cart))
        // Only the 3 pens remain: 3 × $45.00 = $135.00.
        assertEquals("$135.00", cart.binding.tvTotalAmount.text.toString())
        assertEquals(1, badge())

        cartRow(cart, 0).removeButton.performClick()
        answer(AlertDialog.BUTTON_POSITIVE)
        // Removing the last line switches to the empty layout and clears the stored cart and the
        // badge.
        assertTrue(cart.binding.rlEmptyCart.isShown)
        assertEquals(0, badge())
        assertTrue(ApiData.getInstance().getCartItems(activity).isEmpty())
    }

    @Test
    fun aStoreCouponLowersTheTotalAsItSaysAndRemovingItRestoresIt() {
        launch()
        addFromList("Enamel Camp Mug")
        var cart = openCart()
        var coupon = openCouponScreen(cart)
        coupon.binding.btnApplyCoupon.performClick()
        // Apply with an empty field shows the empty-code message without a request.
        assertEquals(activity.getString(R.string.coupon_empty), coupon.binding.tvCouponStatus.text.toString())
        applyCode(coupon, "NOPE")
        // An unknown code is refused by the server, so the test waits for the asynchronous status
        // text.
        TestStore.idleUntil("the refusal") { coupon.binding.tvCouponStatus.text.toString() == activity.getString(R.string.coupon_invalid) }
        // SAVE10 takes 10% off orders of $20 or more.
        applyCode(coupon, "save10")
        // The code matches whatever its case, but the $9.99 mug is below the $20.00 minimum.
        TestStore.idleUntil("the refusal") { coupon.binding.tvCouponStatus.text.toString() == activity.getString(R.string.coupon_minimum, "$20.00") }

        // The cart now holds the mug and a pen, $54.99.
        addFromList("Fountain Pen")
        cart = openCart()
        coupon = openCouponScreen(cart)
        applyCode(coupon, "save10")
        // An accepted coupon pops back to the same cart fragment instance.
        TestStore.idleUntil("back on the cart") { container() === cart }
        assertTrue(cart.binding.tvCouponDiscountAmount.isShown)
        // 10% of $54.99 is $5.499, shown as -$5.50, and $54.99 - $5.50 = $49.49.
        assertEquals("-$5.50", cart.binding.tvCouponDiscountAmount.text.toString())
        assertEquals("$49.49", cart.binding.tvTotalAmount.text.toString())

        // The coupon row's cancel icon drops the discount, restoring the $54.99 total.
        cart.binding.ivCouponDiscount.performClick()
        assertFalse(cart.binding.tvCouponDiscountAmount.isShown)
        assertEquals("$54.99", cart.binding.tvTotalAmount.text.toString())

        coupon = openCouponScreen(cart)
        applyCode(coupon, "FREESHIP5")
        TestStore.idleUntil("back on the cart") { container() === cart }
        // A fixed $5.00 coupon: $54.99 - $5.00 = $49.99.
        assertEquals("-$5.00", cart.binding.tvCouponDiscountAmount.text.toString())
        assertEquals("$49.99", cart.binding.tvTotalAmount.text.toString())

        // Removing a line drops the coupon, as a quantity change does.
        cartRow(cart, 0).removeButton.performClick()
        answer(AlertDialog.BUTTON_POSITIVE)
        assertFalse(cart.binding.tvCouponDiscountAmount.isShown)
        assertEquals(listOf("$45.00", "$45.00"), listOf(cart.binding.tvSubtotalAmount, cart.binding.tvTotalAmount).map { it.text.toString() })
    }

    @Test
    fun aCouponThatTakesNothingOffEndsTheEarlierDiscount() {
        // Adds a zero-amount coupon with free shipping to the seed, next to the store's usual
        // coupons.
        restart { it.getAsJsonArray("coupons").add(JsonParser.parseString("""{"id": 63, "code": "SHIPFREE", "discount_type": "fixed_cart", "amount": "0", "free_shipping": true, "minimum_amount": ""}""")) }
        launch()
        addFromList("Fountain Pen")
        val cart = openCart()
        applyCode(openCouponScreen(cart), "SAVE10")
        TestStore.idleUntil("back on the cart") { container() === cart }
        // 10% off one $45.00 pen gives $40.50.
        assertEquals("$40.50", cart.binding.tvTotalAmount.text.toString())
        applyCode(openCouponScreen(cart), "SHIPFREE")
        TestStore.idleUntil("back on the cart") { container() === cart }
        // The zero-amount coupon replaces the earlier one instead of adding to it, so no discount
        // row remains and the total is back to $45.00.
        assertFalse(cart.binding.tvCouponDiscountAmount.isShown)
        assertEquals("$45.00", cart.binding.tvTotalAmount.text.toString())
    }

    @Test
    fun aLoggedInUserEarnsPointsAndRedeemsThemAndCancelRemovesTheDiscount() {
        launch()
        val data = ApiData.getInstance().getDefaultData(activity)
        // Listing the points plugin among the active plugins turns on the cart's points line and
        // redeem entry.
        ApiData.getInstance().saveDefaultData(activity, data.copy(active_plugins = listOf(ActivePlugin(POINTS_PLUGIN))))
        TestStore.storeLogin(activity)
        val list = openList()
        row(list, "Fountain Pen").addButton.performClick()
        // Two pens make a $90.00 cart.
        row(list, "Fountain Pen").increaseButton.performClick()

        val cart = openCart()
        // The points line is filled asynchronously, so the test waits for it before reading.
        TestStore.idleUntil("the points") { cart.binding.tvRewardPoints.text.isNotEmpty() }
        assertEquals("Complete your order and earn 90 Points for a discount on a future purchase.", cart.binding.tvRewardPoints.text.toString())
        click(cart.binding.root, activity.getString(R.string.cart_redeem_rewards))
        TestStore.idleUntil("the redeem screen") { (container() as? RedeemRewardsFragment)?.view != null }
        val redeem = container() as RedeemRewardsFragment
        TestStore.idleUntil("the points settings") { redeem.binding.tvMinimumPoints.text.isNotEmpty() }
        // The seeded user's balance is 850 points, and the minimum comes from the server's points
        // settings.
        assertEquals("850 pts", redeem.binding.tvRewardPoints.text.toString())
        assertEquals("Minimum points to redeem: 1", redeem.binding.tvMinimumPoints.text.toString())

        // More points than the balance: the store refuses, and the screen stays for another try.
        val toasts = ShadowToast.shownToastCount() + 1
        // 900 is more than the 850 balance.
        redeem.binding.etCoupon.setText("900")
        redeem.binding.btnRedeemRewards.performClick()
        TestStore.idleUntil("the refusal") { ShadowToast.shownToastCount() == toasts }
        // The store's ratio is 100 points to $1.
        redeem.binding.etCoupon.setText("500")
        redeem.binding.btnRedeemRewards.performClick()
        TestStore.idleUntil("back on the cart") { container() === cart }
        // A successful redemption adds no toast.
        assertEquals(toasts, ShadowToast.shownToastCount())
        assertTrue(cart.binding.tvRewardsAmount.isShown)
        // 500 points at 100 points to $1 make $5.00 off, so $90.00 becomes $85.00.
        assertEquals("-$5.00", cart.binding.tvRewardsAmount.text.toString())
        assertEquals("$85.00", cart.binding.tvTotalAmount.text.toString())

        // Cancel drops the points discount and restores $90.00.
        cart.binding.ivRewardsCancel.performClick()
        assertFalse(cart.binding.tvRewardsAmount.isShown)
        assertEquals("$90.00", cart.binding.tvTotalAmount.text.toString())
    }

    @Test
    fun withoutPartialRedemptionTheRedeemScreenPrefillsTheLeastOfBalanceCartAndMaximumInPoints() {
        // Ten points to $1: two pens ($90) are worth 900 points. (cart maximum, balance) -> (points, their worth)
        val cases = listOf(("50" to 850) to ("500" to "$50.0"), ("50" to 300) to ("300" to "$30.0"), ("" to 850) to ("850" to "$85.0"))
        // Each case restarts the server with its own rewards settings and balance, then launches
        // again.
        for ((store, expected) in cases) {
            restart { seed ->
                seed.getAsJsonObject("rewards").apply {
                    addProperty("wc_points_rewards_redeem_points_ratio", "10:1")
                    addProperty("wc_points_rewards_partial_redemption_enabled", "no")
                    addProperty("wc_points_rewards_cart_max_discount", store.first)
                }
                // Sets the first seeded user's point balance for this case.
                seed.getAsJsonArray("users")[0].asJsonObject.addProperty("ams_rewards_points_balance", store.second)
            }
            launch()
            val data = ApiData.getInstance().getDefaultData(activity)
            ApiData.getInstance().saveDefaultData(activity, data.copy(active_plugins = listOf(ActivePlugin(POINTS_PLUGIN))))
            TestStore.storeLogin(activity)
            // Only the first case fills the cart; the lines stored on the device are still there
            // after the later restarts and launches.
            if (store == cases[0].first) openList().let { row(it, "Fountain Pen").addButton.performClick(); row(it, "Fountain Pen").increaseButton.performClick() }
            click(openCart().binding.root, activity.getString(R.string.cart_redeem_rewards))
            TestStore.idleUntil("the redeem screen") { (container() as? RedeemRewardsFragment)?.view != null }
            val redeem = container() as RedeemRewardsFragment
            TestStore.idleUntil("the points settings") { redeem.binding.tvMinimumPoints.text.isNotEmpty() }
            // In the first case the $50 maximum is 500 points, less than both the 850 balance and
            // the cart's 900; in the second the 300 balance is least; in the third there is no
            // maximum, so the 850 balance is the least. The message names the case that failed.
            assertEquals("$store", expected, redeem.binding.etCoupon.text.toString() to redeem.binding.tvCouponStatus.text.toString().substringAfter(": "))
            // With partial redemption off, the points field is prefilled and cannot be edited.
            assertFalse(redeem.binding.etCoupon.isEnabled)
        }
    }

    @Test
    fun aGuestsRedeemOpensTheLogIn() {
        launch()
        val data = ApiData.getInstance().getDefaultData(activity)
        ApiData.getInstance().saveDefaultData(activity, data.copy(active_plugins = listOf(ActivePlugin(POINTS_PLUGIN))))
        addFromList("Fountain Pen")
        click(openCart().binding.root, activity.getString(R.string.cart_redeem_rewards))
        // A guest's redeem tap opens the log-in screen.
        assertTrue(container() is LoginFragment)
    }

    @Test
    fun recentProductsShowTheProductsViewedAndOpenThem() {
        launch()
        val list = openList()
        // Opening each product records it as viewed, the pen last.
        row(list, "Enamel Camp Mug").itemView.performClick()
        row(list, "Fountain Pen").itemView.performClick()
        val cart = openCart()
        assertTrue(cart.binding.tvRecentProducts.isShown)
        // The newest view comes first.
        assertEquals(listOf("Fountain Pen" to "$45.00", "Enamel Camp Mug" to "$9.99"), recentRows(cart))

        // A tap selects the product for its page.
        val mug = cart.binding.rvRecentProducts.findViewHolderForAdapterPosition(1)!!.itemView
        mug.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, ApiData.getInstance().selectedProductDetails.first!!.id)
        // Tapping the mug in the cart moves it to the front of the recent list, giving ids 2 then
        // 9.
        assertEquals(listOf(2, 9), ApiData.getInstance().getRecentProducts(activity).map { it.id })

        // The product page's add to cart: the cart reloads on its signal.
        val product = ApiData.getInstance().selectedProductDetails.first!!
        // Reproduces the product page's add to cart: it stores the line, then sets both signals
        // the cart listens for.
        ApiData.getInstance().addToCart(activity, cartItem(product))
        ViewModelProvider(activity)[CartViewModel::class.java].reloadCart.value = true
        ViewModelProvider(activity)[ProductDetailViewModel::class.java].cartUpdated.value = true
        frames(activity)
        // This test added nothing before, so after the reload the cart holds just the mug,
        // totalling $9.99.
        assertEquals(listOf("Enamel Camp Mug" to "1"), cartRows(cart))
        assertEquals("$9.99", cart.binding.tvTotalAmount.text.toString())
    }

    @Test
    fun checkoutAndSignInFollowTheStoresLoginSettings() {
        launch()
        addFromList("Fountain Pen")
        // Read once; every case is built from this same original copy, so no case inherits the
        // previous one's changes.
        val data = ApiData.getInstance().getDefaultData(activity)
        // (reminder, guest checkout, sign-up from checkout), logged in, login module off ->
        // (login required, sign-up at checkout, sign-in hidden)
        val cases = listOf(
            Triple(Triple("yes", "yes", "yes"), false, 0) to Triple(false, false, false),
            Triple(Triple("yes", "no", "no"), false, 0) to Triple(false, false, false),
            Triple(Triple("yes", "no", "yes"), false, 0) to Triple(true, false, false),
            Triple(Triple("no", "yes", "yes"), false, 0) to Triple(false, false, true),
            Triple(Triple("no", "no", "no"), false, 0) to Triple(false, false, true),
            Triple(Triple("no", "no", "yes"), false, 0) to Triple(false, true, true),
            Triple(Triple("yes", "no", "yes"), true, 0) to Triple(false, false, true),
            Triple(Triple("yes", "no", "yes"), false, 1) to Triple(false, false, true)
        )
        // From the table: login is required only with the reminder on, guest checkout off, sign-up
        // on, not logged in and the module on. Sign-up at checkout needs the reminder off, guest
        // off and sign-up on. Sign-in is hidden when the reminder is off, the user is logged in or
        // the module is off.
        for ((store, flags) in cases) {
            val (reminder, guest, signup) = store.first
            val settings = data.theme!!.app_settings!!
            ApiData.getInstance().saveDefaultData(activity, data.copy(
                account_settings = listOf(
                    AccountSetting("woocommerce_enable_checkout_login_reminder", reminder),
                    AccountSetting("woocommerce_enable_guest_checkout", guest),
                    AccountSetting("woocommerce_enable_signup_and_login_from_checkout", signup)
                ),
                theme = data.theme!!.copy(app_settings = settings.copy(general_settings = settings.general_settings!!.copy(disable_login_signup_module = store.third)))
            ))
            // Writes only the login flag, with commit so it is stored before the cart reads it.
            activity.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit().putBoolean("isLoggedIn", store.second).commit()
            val cart = openCart()
            assertEquals("$store", flags, cartFlags(cart))
            // The title bar shows the sign-in label exactly when sign-in is not hidden.
            assertEquals("$store", !flags.third, activity.getString(R.string.sign_in) in shownTexts(cart.binding.amsTitleBar))
            // Login required opens the log-in screen, else the checkout opens.
            cart.binding.btnCheckout.performClick()
            // Runs the navigation the checkout button posts before checking which fragment is on
            // top.
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue("$store", if (flags.first) container() is LoginFragment else container() is CheckoutFragment)
        }
    }

    @Test
    fun allowedAndShipToCountriesFollowTheStoresSettings() {
        launch()
        // (allowed, its countries) and (ship-to, its countries) -> allowed and ship-to codes, ship-to disabled
        val cases = listOf(
            Pair("all" to null, "" to null) to Triple(listOf("US", "CA", "AU"), listOf("US", "CA", "AU"), false),
            Pair("all_except" to arrayListOf("CA"), "" to null) to Triple(listOf("US", "AU"), listOf("US", "AU"), false),
            Pair("all_except" to arrayListOf("CA"), "all" to null) to Triple(listOf("US", "AU"), listOf("US", "CA", "AU"), false),
            Pair("all_except" to "CA", "specific" to arrayListOf("CA", "AU")) to Triple(listOf("US", "AU"), listOf("CA", "AU"), false),
            Pair("specific" to arrayListOf("US", "AU"), "disabled" to null) to Triple(listOf("US", "AU"), emptyList(), true),
            Pair("specific" to "CA", "specific" to "US") to Triple(listOf("CA"), listOf("US"), false),
            Pair("none" to null, "other" to null) to Triple(emptyList(), emptyList(), false)
        )
        for ((store, expected) in cases) {
            // Some cases give the countries as a single string such as "CA" rather than a list,
            // and both forms are expected to work.
            val (allowed, shipTo) = store
            // Both mode settings are always written; the country list goes under a key chosen by
            // the mode.
            val values = mutableMapOf<String, Any>("woocommerce_allowed_countries" to allowed.first, "woocommerce_ship_to_countries" to shipTo.first)
            allowed.second?.let { values[if (allowed.first == "all_except") "woocommerce_all_except_countries" else "woocommerce_specific_allowed_countries"] = it }
            shipTo.second?.let { values["woocommerce_specific_ship_to_countries"] = it }
            saveSettings(*values.toList().toTypedArray())
            // Clears the previous case's ship-to list, so the wait below only ends once this
            // case's list is stored.
            ApiData.getInstance().removeValue(activity, "shipping_countries")
            openCart()
            TestStore.idleUntil("the ship-to countries") { savedCountries("shipping_countries") != null }
            // "all" gives US, CA and AU; "all_except" CA removes Canada. An empty ship-to mode
            // follows the allowed list, "disabled" gives none and sets shipToDisabled, and unknown
            // modes give empty lists.
            assertEquals("$store", expected, Triple(savedCountries("allowed_countries"), savedCountries("shipping_countries"), ApiData.getInstance().shipToDisabled))
        }
    }

    @Test
    fun redeemLimitsAndPointsToAmountMaths() {
        val rewards = RewardsData(
            wc_points_rewards_redeem_points_ratio = "100:1",
            wc_points_rewards_cart_min_discount = "5",
            wc_points_rewards_cart_max_discount = "20"
        )
        // The cart's least and most discount, in points.
        assertEquals(listOf(500, 2000, 2000), listOf(1, 2, 3).map { RedeemRewardsFragment.getRedeemLimit(rewards, it) })
        // An empty minimum gives 0, as do null rewards.
        assertEquals(0, RedeemRewardsFragment.getRedeemLimit(rewards.copy(wc_points_rewards_cart_min_discount = ""), 1))
        assertEquals(0, RedeemRewardsFragment.getRedeemLimit(null, 2))

        // Ratio "points:amount": 10 points are worth 2.
        assertEquals(25, RedeemRewardsFragment.amountToPoints(5.0, "10:2"))
        assertEquals(0, RedeemRewardsFragment.amountToPoints(5.0, null))
        assertEquals("25.0", RedeemRewardsFragment.formatPointsForAmount(5.0, "10:2"))
        // 125 points at 10:2 are worth 125 ÷ 10 × 2 = 25.0, and 150 at 100:1 are worth 1.5; a null
        // ratio gives an empty text.
        assertEquals("25.0", RedeemRewardsFragment.pointsValueText(125, "10:2"))
        assertEquals("1.5", RedeemRewardsFragment.pointsValueText(150, "100:1"))
        assertEquals("", RedeemRewardsFragment.pointsValueText(150, null))

        // Published products only, the sale price when on sale, each rounded to cents, times the quantity.
        val total = RedeemRewardsFragment.calculateCartTotal(arrayListOf(
            CartProductItem(quantity = "3", originalProduct = Value(status = "publish", on_sale = true, price = "12.50", sale_price = "9.999")),
            CartProductItem(quantity = "1", originalProduct = Value(status = "publish", price = "24.00")),
            CartProductItem(quantity = "2", originalProduct = Value(status = "draft", price = "8.00"))
        ))
        // The sale price 9.999 rounds to 10.00, so 3 × 10.00 + 1 × 24.00 = 54.00; the draft line
        // is left out.
        assertEquals(54.0f, total, 0.001f)
    }

    private fun launch() {
        // Kept out of @Before so tests can restart the server with other seed data before the
        // activity starts.
        activity = TestStore.launchToDashboard()
    }

    /** Restarts the store on a copy of seed.json that change alters. */
    private fun restart(change: (JsonObject) -> Unit) {
        // The running server stops before the new one starts on the changed seed.
        server.stop()
        server = TestStore.startServer(change)
    }

    private fun container() = activity.supportFragmentManager.findFragmentById(R.id.home_container)

    /** The bottom bar's cart, opened anew (from Home). */
    private fun openCart(): CartFragment {
        // Going to Home first makes the cart tap a fresh navigation, so the cart is built again
        // from the stored data.
        activity.findViewById<View>(R.id.bottom_home).performClick()
        activity.findViewById<View>(R.id.bottom_cart).performClick()
        TestStore.idleUntil("the cart") { (container() as? CartFragment)?.view != null }
        frames(activity)
        return container() as CartFragment
    }

    private fun openList(): ProductListFragment {
        // Remembered so that the wait ignores a list already in the container and waits for the
        // new one.
        val before = container()
        activity.findViewById<View>(R.id.bottom_home).performClick()
        activity.findViewById<View>(R.id.bottom_products).performClick()
        return loadedList(before)
    }

    /** The list on screen, once its first page is shown, in place of before. */
    private fun loadedList(before: Any? = null): ProductListFragment {
        TestStore.idleUntil("the product list") { container().let { it is ProductListFragment && it !== before && it.view != null } }
        val list = container() as ProductListFragment
        // Waits until the progress bar is gone and at least one item is loaded.
        TestStore.idleUntil("the first page") { !list.binding.progressBar.isShown && listItems(list).isNotEmpty() }
        frames(activity)
        return list
    }

    /** Puts one of each named product into the cart with the list's in-row add. */
    private fun addFromList(vararg names: String) {
        val list = openList()
        // Each name gets a single add, so every product ends at quantity 1.
        names.forEach { row(list, it).addButton.performClick() }
    }

    /**
     * postView may hold more than one RecyclerView; single throws unless exactly one is shown.
     */
    private fun shownList(list: ProductListFragment): RecyclerView =
        views(list.binding.postView).filterIsInstance<RecyclerView>().single { it.isShown }

    /**
     * The items the list's adapter has loaded so far, which give the adapter position for each
     * product name.
     */
    private fun listItems(list: ProductListFragment) = (shownList(list).adapter as ProductListAdapter).snapshot().items

    private fun row(list: ProductListFragment, name: String): ProductListAdapter.ProductViewHolder {
        val rows = shownList(list)
        val position = listItems(list).indexOfFirst { it.name == name }
        // Scrolls first so the row is bound and findViewHolderForAdapterPosition can return its
        // holder.
        rows.scrollToPosition(position)
        frames(activity)
        return rows.findViewHolderForAdapterPosition(position) as ProductListAdapter.ProductViewHolder
    }

    /**
     * The row must be laid out on screen, or the cast of the missing holder fails.
     */
    private fun cartRow(cart: CartFragment, position: Int) =
        cart.binding.rvCartProducts.findViewHolderForAdapterPosition(position) as CartProductAdapter.CartViewHolder

    private fun cartRows(cart: CartFragment): List<Pair<String, String>> {
        frames(activity)
        // Reads each line's name and quantity text in adapter order after frames has laid them
        // out.
        return (0 until cart.binding.rvCartProducts.adapter!!.itemCount).map { cartRow(cart, it).let { row -> row.name.text.toString() to row.quantity.text.toString() } }
    }

    /**
     * Each recent row's first two TextViews are taken as its name and its price.
     */
    private fun recentRows(cart: CartFragment) = (0 until cart.binding.rvRecentProducts.adapter!!.itemCount).map {
        textViews(cart.binding.rvRecentProducts.findViewHolderForAdapterPosition(it)!!.itemView).map { text -> text.text.toString() }.let { (name, price) -> name to price }
    }

    /** The number on the bottom bar's Cart entry; 0 when it shows none. */
    private fun badge(): Int =
        activity.findViewById<BottomNavigationView>(R.id.home_bottom_bar).getBadge(R.id.bottom_cart)?.takeIf { it.isVisible }?.number ?: 0

    private fun answer(button: Int) {
        // Presses the given button on the latest AlertDialog, then lets the cart update.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick()
        frames(activity)
    }

    private fun openCouponScreen(cart: CartFragment): ApplyCouponFragment {
        // The coupon entry is found by its string resource text anywhere in the cart's views.
        click(cart.binding.root, activity.getString(R.string.cart_apply_coupon))
        TestStore.idleUntil("the coupon screen") { (container() as? ApplyCouponFragment)?.view != null }
        return container() as ApplyCouponFragment
    }

    private fun applyCode(coupon: ApplyCouponFragment, code: String) {
        // Sets the text and presses apply; the result arrives asynchronously, so callers wait for
        // it.
        coupon.binding.etCoupon.setText(code)
        coupon.binding.btnApplyCoupon.performClick()
    }

    /** The (login required, sign-up at checkout, sign-in hidden) flags the cart reads from the store. */
    private fun cartFlags(cart: CartFragment) =
        CartFragment::class.java.getDeclaredMethod("computeCartFlags").apply { isAccessible = true }.invoke(cart) as Triple<*, *, *>
    /** A cart line of product as the product page adds it. */
    private fun cartItem(product: Value) = CartProductItem(
        id = product.id, name = product.name.orEmpty(), price = "$" + product.price, quantity = "1",
        value = product, originalProduct = product
    )

    /**
     * Decodes the country list stored as JSON under key into its codes; null while nothing is
     * stored.
     */
    private fun savedCountries(key: String): List<String>? =
        activity.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getString(key, null)?.let { json ->
            Gson().fromJson(json, Array<CountryDataItem>::class.java).map { it.code }
        }

    private fun saveSettings(vararg values: Pair<String, Any>) {
        val settings = ApiData.getInstance().getSettingsData(activity)!!
        // Copies every stored setting in order and swaps the value where its id matches a key
        // given here; keys with no matching setting are not added.
        ApiData.getInstance().saveSettingsData(activity, SettingsData().apply {
            settings.forEach { item -> add(values.toMap()[item.id]?.let { item.copy(value = it) } ?: item) }
        })
    }





    private companion object {
        /**
         * The plugin path that, listed in the default data's active plugins, turns on the points
         * features.
         */
        const val POINTS_PLUGIN = "woocommerce-points-and-rewards/woocommerce-points-and-rewards.php"
    }
}
