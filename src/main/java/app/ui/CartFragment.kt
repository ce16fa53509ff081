/*
 * Shows the shopping cart and keeps its price summary in step with the cart items, discounts and
 * store settings. onViewCreated reads cached store data, settings and cart items from the ApiData
 * singleton and hides every discount and tax row. It then sends the rewards-settings and countries
 * requests through the screen's own view model and calls loadCart before the tax step, so the tax
 * can read the subtotal. Subtotal, tax, coupon and rewards figures are written into text views as
 * formatted prices, and updatePriceTotal parses that text back to build the total. Observers on
 * the activity-scoped view models redraw the discount rows, reload the cart or drop discounts. The
 * countries result is narrowed into allowed and ship-to lists that are saved back to ApiData.
 */
package app.ui

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Html
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import app.adapters.CartProductAdapter
import app.adapters.RecentProductAdapter
import app.databinding.CartBinding
import app.repository.CartRepository
import app.shop.AdHelper
import app.shop.AdManager
import app.shop.ShopUtils
import logging.Logger
import app.utils.ToastUtils
import app.utils.CommonUtils
import app.viewmodel.CartViewModel
import app.viewmodel.CartViewModel2
import app.viewmodel.ProductDetailViewModel
import app.viewmodel.ToggleStateViewModel
import app.viewmodel2.BaseProductFragment
import app.ui.listeners.TitleBarListener
import app.network.ApiService
import app.network.Resource
import com.galnozo.wtm.network.ApiData
import com.galnozo.wtm.network.models.cart.CartProductItem
import com.galnozo.wtm.network.models.countries.CountryDataItem
import com.galnozo.wtm.network.models.defaultData.DefaultData
import com.galnozo.wtm.network.models.settings.SettingsData
import com.galnozo.wtm.network.models.settings.SettingsDataItem
import com.galnozo.wtm.ui.activities.HomeActivity
import com.galnozo.wtm.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * The base class is given CartViewModel2 as the view model type and a CartRepository built in
 * getFragmentRepository. The fragment registers itself as its own title bar listener, so taps on
 * the bar's buttons come back to onLeftButtonClick and onRightButtonClick.
 */
class CartFragment : BaseProductFragment<CartBinding, CartViewModel2, CartRepository>(), TitleBarListener {

    /**
     * Activity-scoped, so its couponDiscount, rewardsAmount and reloadCart values are shared with
     * any other fragment of the same activity that also uses activityViewModels.
     */
    private val sharedCartViewModel: CartViewModel by activityViewModels()
    /**
     * Its loggedIn emissions can remove the sign-in button. onRightButtonClick sets its
     * toggleState to false before opening the sign-in screen.
     */
    private val loginViewModel: ToggleStateViewModel by activityViewModels()
    /**
     * Only its cartUpdated flag is observed here. A true value with a non-empty stored cart
     * removes any applied coupon and rewards.
     */
    private val recentViewModel: ProductDetailViewModel by activityViewModels()

    /**
     * Assigned at the start of onViewCreated. The ad, rewards, countries and plugin steps read it,
     * and refreshSubtotal reads its currency_symbol, so none of them may run before that
     * assignment.
     */
    private lateinit var defaultData: DefaultData
    /**
     * When null, the web-view redirect fails at its !! and the whole country filtering step is
     * skipped.
     */
    private var settingsData: SettingsData? = null

    /**
     * Replaced as a whole by each loadCart with the list from ApiData. The same instance is handed
     * to the adapter and read by every subtotal loop, the tax loop and the rewards loop.
     */
    private var cartProducts = ArrayList<CartProductItem>()
    /**
     * A new adapter is built on every loadCart, so the quantity and removal callback always sees
     * the current list.
     */
    private lateinit var cartAdapter: CartProductAdapter
    /**
     * A running points total for the whole cart. Each item's points times its quantity is added in
     * the rewards observer, and the label is rewritten after every item.
     */
    private var rewardPoints = 0
    /**
     * Set to true only when the ship-to setting is "disabled". It is then copied to ApiData next
     * to the ship-to list.
     */
    private var shipToDisabled = false

    /**
     * Base-class hook that supplies the hosting activity's Application.
     */
    override fun getApplicationInstance(): Application {
        return requireActivity().application
    }

    /**
     * attachToRoot is false, so the inflated view is not added to the container here; the fragment
     * machinery adds the returned root.
     */
    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): CartBinding {
        return CartBinding.inflate(inflater, container, false)
    }

    /**
     * remoteDataSource comes from the base class. Its buildApi result is the only dependency the
     * repository gets.
     */
    override fun getFragmentRepository(): CartRepository {
        return CartRepository(remoteDataSource.buildApi(ApiService::class.java))
    }

    /**
     * Tells the base class which view model class to create for viewModel.
     */
    override fun getViewModelClass(): Class<CartViewModel2> {
        return CartViewModel2::class.java
    }

    @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each of the three calls builds the whole Triple again from stored data and keeps one
        // element. The three agree unless the stored data changes between the calls.
        val isLoginRequired = computeCartFlags().first
        val isSignupAtCheckout = computeCartFlags().second
        val isSignInHidden = computeCartFlags().third

        // Both reads must come before the ad, rewards, web-view and countries steps below, which
        // all depend on them.
        defaultData = ApiData.getInstance().getDefaultData(requireContext())

        settingsData = ApiData.getInstance().getSettingsData(requireContext())

        // Without this registration the title bar's menu and sign-in taps would not reach this
        // fragment.
        binding.amsTitleBar.setTitleBarListener(this@CartFragment)

        binding.amsTitleBar.setTitleBarHeading("Cart")

        // Cart Page Top Ad
        defaultData?.theme?.app_monetization?.let { appMonetization ->
            if (!appMonetization.implementation_version.isNullOrEmpty() && appMonetization.implementation_version != "1") {
                // This is the ad path for a set implementation version other than "1". The block
                // near the end of onViewCreated handles exactly the opposite condition, so at most
                // one of the two ad routines runs for a given setting.
                AdManager(requireActivity()).let { adManager ->
                    adManager.showBannerAds(
                        activity = requireActivity(),
                        defaultData = defaultData,
                        screenName = "cart",
                        topAdView = binding.llAdTop,
                        bottomAdView = binding.llAdBottom
                    )
                }
            }
        }

        // Every discount, rewards and tax row starts hidden. Only the settings block and the
        // observers below make them visible again, and only for non-zero amounts.
        binding.tvRewardsHeading.visibility = View.GONE
        binding.ivRewardsCancel.visibility = View.GONE
        binding.tvRewardsAmount.visibility = View.GONE
        binding.tvCouponDiscountAmount.visibility = View.GONE
        binding.ivCouponDiscount.visibility = View.GONE
        binding.tvCouponHeading.visibility = View.GONE
        binding.tvCartTaxHead.visibility = View.GONE
        binding.tvCartTaxAmount.visibility = View.GONE

        // The !! makes a missing rewards-settings URL throw here. The response is handled later in
        // the viewModel.rewardsData observer.
        val rewardsSettingsUrl = defaultData.api_version_info?.api_ams_wc_get_pr_settings?.apiUrl!!
        viewModel.getCartRewardPoints(rewardsSettingsUrl)

        // Only the value 1 sends the user to a web page. The rest of the setup still runs after
        // navigateTo returns.
        val enableWebViewInterface = defaultData?.theme?.app_settings?.product_settings?.enable_web_view_interface_bool
        if (enableWebViewInterface == 1) {

            // The !! needs settingsData to be non-null, and the [0] below needs at least one
            // setting with the cart URL id.
            val cartUrl = settingsData?.filter { item: SettingsDataItem ->
                item.id == "ams_wc_cart_url"
            }!!
            val url = cartUrl[0].value.toString()

            val webViewFragment = WebViewFragment()

            val bundle = Bundle()
            // WebViewFragment gets the address under the "url" argument key.
            bundle.putString("url", url)
            webViewFragment.arguments = bundle

            navigateTo(webViewFragment)
        }

        // Only an argument set containing a true fromBottom changes the left button: MENU when the
        // activity reports its menu enabled, otherwise NONE. The cast needs a HomeActivity host;
        // any exception is printed and the default button stays.
        arguments?.let { arguments ->
            try {
                if (arguments.containsKey("fromBottom")) {
                    val fromBottom = arguments.getBoolean("fromBottom")

                    if (fromBottom) {
                        val homeActivity = requireActivity() as HomeActivity
                        if (homeActivity.isMenuEnabled()) {
                            binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.MENU)
                        } else {
                            binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.NONE)
                        }
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        // The sign-in button is added only when computeCartFlags does not hide it. The loggedIn
        // observer can remove it again later.
        if (!isSignInHidden) {
            binding.amsTitleBar.setRightButton(AMSTitleBar.RightButton.SIGN_IN)
        }

        // The cart is loaded first, so the tax below reads the subtotal it writes.
        loadCart()

        // A second read of the settings, kept in a local. This local, not settingsData, is also
        // the value handed to CheckoutClickListener.
        val settings = ApiData.getInstance().getSettingsData(requireContext())
        settings?.let { settings ->

            val enableCoupons =
                settings.filter { item: SettingsDataItem -> item.id == "woocommerce_enable_coupons" }
            // The coupon card stays visible only when the first enable-coupons entry is exactly
            // "yes". The [0] needs that entry to exist.
            if (enableCoupons[0].value != "yes") {
                binding.cvApplyCoupon.visibility = View.GONE
            }

            val taxDisplayCart =
                settings.filter { item: SettingsDataItem -> item.id == "woocommerce_tax_display_cart" }
            // "incl" means displayed prices already include tax, so no separate tax row is shown.
            // Any other value computes the tax from the items.
            if (taxDisplayCart[0].value == "incl") {
                binding.tvCartTaxHead.visibility = View.GONE
                binding.tvCartTaxAmount.visibility = View.GONE
            } else {
                binding.tvCartTaxHead.visibility = View.VISIBLE
                binding.tvCartTaxAmount.visibility = View.VISIBLE

                // Collects display price times quantity for each item. The !! needs each item to
                // have a value and a display price.
                val taxAmounts = ArrayList<Float>()

                for (item in cartProducts) {
                    val amsPriceToDisplay =
                        item.value?.ams_price_to_display?.toFloat()!!
                    taxAmounts.add(amsPriceToDisplay * item.quantity.toFloat())
                }

                val totalTaxPrice = taxAmounts.sum()


                // The subtotal comes from the text loadCart just wrote. With an empty cart or a
                // zero sum, that text is whatever the view held before.
                val subTotalPrice = ShopUtils.parsePrice(
                    requireContext(), binding.tvSubtotalAmount.text.toString()
                )

                // Tax is the tax-inclusive display total minus the plain subtotal, each price times
                // its quantity. For example, display prices 11.00 + 22.00 = 33.00 and a subtotal of
                // 30.00 give 3.00, shown in the store's price format as "+$3.00".
                val totalTax = totalTaxPrice - subTotalPrice

                // Any zero hides the row. For example, an empty cart makes totalTaxPrice 0, and
                // equal display total and subtotal make totalTax 0.
                if (totalTaxPrice == 0.0f || subTotalPrice == 0.0f || totalTax == 0.0f) {
                    binding.tvCartTaxHead.visibility = View.GONE
                    binding.tvCartTaxAmount.visibility = View.GONE
                } else {
                    // This tax text is written after loadCart's own updatePriceTotal call. The
                    // later updatePriceTotal in onViewCreated is the one that adds it to the
                    // total.
                    binding.tvCartTaxAmount.text =
                        Html.fromHtml(
                            "+"
                                    + ShopUtils.formatPrice(requireContext(), totalTax.toString()),
                            Html.FROM_HTML_MODE_COMPACT
                        )
                }
            }
        }


        // The coupon card opens ApplyCouponFragment. Whatever amount that produces reaches this
        // screen through the couponDiscount observer.
        binding.cvApplyCoupon.setOnClickListener {
            navigateTo(ApplyCouponFragment())
        }

        binding.btnShopNow.apply {
            setButtonText("SHOP NOW")
            setOnClickListener {
                openShop(this@CartFragment)
            }
        }
        binding.btnCheckout.apply {
            setButtonText(resources.getString(R.string.checkout))
            // The flags and settings are captured now. A later login does not change what this
            // listener received.
            setOnClickListener(CheckoutClickListener(isSignupAtCheckout, this@CartFragment, isLoginRequired, settings))
        }

        // Same !! rule as the rewards URL. The response arrives in viewModel.countryData.
        val countriesUrl = defaultData.api_version_info?.api_ams_wc_get_countries?.apiUrl!!
        viewModel.getCountries(countriesUrl)

        // Only Success is handled, and every other state is ignored. The full list is saved first,
        // and the filtering below starts from ApiData.getCountries.
        viewModel.countryData.observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Success -> {
                    ApiData.getInstance().saveCountries(requireContext(), it.data)
                    settingsData?.let { settings ->
                        var filteredAllowedCountries = ArrayList<CountryDataItem>()
                        // This list starts as the full saved country list. "all_except" shrinks a
                        // copy of it into the allowed list, so ship-to "all" and "specific" still
                        // start from every country.
                        var filteredShipToCountries =
                            ApiData.getInstance().getCountries(requireContext()) as ArrayList<CountryDataItem>
                        // Allowed Countries
                        val allowedCountries = settings.filter { item: SettingsDataItem ->
                            item.id == "woocommerce_allowed_countries"
                        }

                        // With no allowed-countries entry, every country is allowed. A value other
                        // than "all", "all_except" or "specific" matches no branch, so the allowed
                        // list stays the empty list it started as.
                        if (allowedCountries.isNotEmpty()) {
                            val specificAllowedCountries = allowedCountries.first().value.toString()

                            when (specificAllowedCountries) {
                                "all" -> {
                                    // Both variables now point to the same list object. The later
                                    // ship-to steps only reassign filteredShipToCountries and
                                    // never change it in place, so sharing it here is harmless.
                                    filteredAllowedCountries = filteredShipToCountries
                                }

                                "all_except" -> {
                                    val allExceptCountries = settings.filter { item: SettingsDataItem ->
                                        item.id == "woocommerce_all_except_countries"
                                    }
                                    var valueName = ""
                                    var valueList = ArrayList<String>()
                                    if (allExceptCountries.isNotEmpty()) {
                                        // When the except-list entry is missing, the copy is never
                                        // made and the allowed list stays empty. With ["US",
                                        // "CA"], both codes are removed; with a plain "US", only
                                        // that one is removed.
                                        filteredAllowedCountries = ArrayList(filteredShipToCountries)
                                        when (
                                            val value = allExceptCountries.first().value
                                        ) {
                                            is String -> {
                                                valueName = value.toString()
                                            }

                                            is ArrayList<*> -> {
                                                // The list's elements are taken as country code
                                                // strings and compared with each item's code.
                                                valueList = value as ArrayList<String>
                                            }
                                        }

                                        // An empty list falls back to the single string value.
                                        if (valueList.isNotEmpty()) {
                                            for (item in valueList) {
                                                filteredAllowedCountries.removeAll { countryDataItem ->
                                                    countryDataItem.code == item
                                                }
                                            }
                                        } else {
                                            filteredAllowedCountries.removeAll { countryDataItem ->
                                                countryDataItem.code == valueName
                                            }
                                        }
                                    }
                                }

                                "specific" -> {
                                    val specificCountries = settings.filter { item: SettingsDataItem ->
                                        item.id == "woocommerce_specific_allowed_countries"
                                    }

                                    var valueName = ""
                                    var valueList: ArrayList<*> = ArrayList<Any>()
                                    if (specificCountries.isNotEmpty()) {
                                        when (
                                            val value = specificCountries.first().value
                                        ) {
                                            is String -> {
                                                valueName = value.toString()
                                            }

                                            is ArrayList<*> -> {
                                                valueList = value
                                            }
                                        }
                                    }

                                    // Keeps only the listed codes from the full list. For example,
                                    // ["DE", "FR"] leaves two countries, and a plain string keeps
                                    // only the country with that one code.
                                    if (valueList.isNotEmpty()) {
                                        filteredAllowedCountries =
                                            filteredShipToCountries.filter { countryDataItem ->
                                                countryDataItem.code in valueList
                                            } as ArrayList<CountryDataItem>
                                    } else {
                                        filteredAllowedCountries =
                                            filteredShipToCountries.filter { countryDataItem ->
                                                countryDataItem.code == valueName
                                            } as ArrayList<CountryDataItem>
                                    }
                                }
                            }
                        } else {
                            filteredAllowedCountries = filteredShipToCountries
                        }
                        // The allowed list is saved before the ship-to list is worked out, because
                        // "" and the other fallbacks below reuse it.
                        ApiData.getInstance().saveAllowedCountries(requireContext(), filteredAllowedCountries)

                        // Ship to Countries
                        val shipToCountries = settings.filter { item: SettingsDataItem ->
                            item.id == "woocommerce_ship_to_countries"
                        }

                        // An empty value, an unknown value or a missing entry ships to the allowed
                        // list. "all" keeps the full, unfiltered country list. "disabled" saves an
                        // empty list and sets the flag. "specific" filters the full list by the
                        // ship-to codes.
                        if (shipToCountries.isNotEmpty()) {
                            when (shipToCountries.first().value) {
                                "" -> {
                                    filteredShipToCountries = filteredAllowedCountries
                                }

                                "all" -> {

                                }

                                "disabled" -> {
                                    filteredShipToCountries = ArrayList<CountryDataItem>()
                                    shipToDisabled = true
                                }

                                "specific" -> {
                                    val specificCountries = settings.filter { item: SettingsDataItem ->
                                        item.id == "woocommerce_specific_ship_to_countries"
                                    }

                                    var valueName = ""
                                    var valueList = ArrayList<String>()
                                    if (specificCountries.isNotEmpty()) {
                                        when (
                                            val value = specificCountries.first().value
                                        ) {
                                            is String -> {
                                                valueName = value.toString()
                                            }

                                            is ArrayList<*> -> {
                                                valueList = specificCountries.first().value as ArrayList<String>
                                            }
                                        }
                                    }

                                    // An empty list means the setting was a single string, so only
                                    // the country with that code is kept.
                                    if (valueList.isEmpty()) {
                                        filteredShipToCountries =
                                            filteredShipToCountries.filter { countryDataItem ->
                                                countryDataItem.code == valueName
                                            } as ArrayList<CountryDataItem>
                                    }
                                    else {
                                        filteredShipToCountries =
                                            filteredShipToCountries.filter { countryDataItem ->
                                                countryDataItem.code in valueList
                                            } as ArrayList<CountryDataItem>
                                    }
                                }

                                else -> {
                                    filteredShipToCountries = filteredAllowedCountries
                                }
                            }
                        } else {
                            filteredShipToCountries = filteredAllowedCountries
                        }
                        // Once set to true, the field is never set back to false in this class, so
                        // later emissions keep reporting shipping as disabled.
                        ApiData.getInstance().shipToDisabled = this.shipToDisabled
                        ApiData.getInstance().saveShipToCountries(requireContext(), filteredShipToCountries)
                    }
                }

                else -> {}
            }
        }


        // The amount goes into the row text with a leading minus, and updatePriceTotal reads the
        // discount back from that text.
        getCartViewModel().couponDiscount.observe(viewLifecycleOwner) {
            if (it > 0) {
                binding.tvCouponDiscountAmount.visibility = View.VISIBLE
                binding.ivCouponDiscount.visibility = View.VISIBLE
                binding.tvCouponHeading.visibility = View.VISIBLE
                // A positive discount is written; none clears the row. Either way the total follows.
                binding.tvCouponDiscountAmount.text =
                    Html.fromHtml(
                        "-"
                                + ShopUtils.formatPrice(requireContext(), it.toString()),
                        Html.FROM_HTML_MODE_COMPACT
                    )

                updatePriceTotal()
            } else {
                binding.tvCouponDiscountAmount.text = ""
                binding.tvCouponDiscountAmount.visibility = View.GONE
                binding.ivCouponDiscount.visibility = View.GONE
                binding.tvCouponHeading.visibility = View.GONE
                updatePriceTotal()
            }
        }

        // Works like the coupon observer for the rewards row. Clearing the text is what makes
        // updatePriceTotal count the rewards as 0.
        getCartViewModel().rewardsAmount.observe(viewLifecycleOwner) {
            // Only a positive amount shows the rewards row.
            val amount = it.toFloat()

            if (amount > 0) {
                binding.tvRewardsAmount.visibility = View.VISIBLE
                binding.ivRewardsCancel.visibility = View.VISIBLE
                binding.tvRewardsHeading.visibility = View.VISIBLE
                binding.tvRewardsAmount.text =
                    Html.fromHtml(
                        "-"
                                + ShopUtils.formatPrice(requireContext(), amount.toString()),
                        Html.FROM_HTML_MODE_COMPACT
                    )

                updatePriceTotal()
            } else {
                binding.tvRewardsAmount.text = ""
                binding.tvRewardsAmount.visibility = View.GONE
                binding.ivRewardsCancel.visibility = View.GONE
                binding.tvRewardsHeading.visibility = View.GONE
                updatePriceTotal()
            }
        }

        // A true value rebuilds the list and adapter from ApiData. False does nothing.
        getCartViewModel().reloadCart.observe(viewLifecycleOwner) {
            if (it) {
                loadCart()
            }
        }

        // The observer registration is wrapped so that an exception is printed instead of ending
        // onViewCreated early.
        try {
            // A loggedIn emission hides the sign-in button while the user is logged in.
            loginViewModel.loggedIn.observe(viewLifecycleOwner) {
                if (isLoggedIn()) binding.amsTitleBar.setRightButton(AMSTitleBar.RightButton.NONE)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        // The text is cleared before the view model is told. The updatePriceTotal right after
        // therefore already counts the coupon as 0, even if the row is still visible until the
        // observer reacts.
        binding.ivCouponDiscount.setOnClickListener {
            binding.tvCouponDiscountAmount.text = ""
            getCartViewModel().clearCoupons()
            updatePriceTotal()
        }
        // Same order as the coupon cancel: the text is cleared first, so the immediate total
        // leaves the rewards out.
        binding.ivRewardsCancel.setOnClickListener {
            binding.tvRewardsAmount.text = ""
            getCartViewModel().clearRewards()
            updatePriceTotal()
        }


        // Subtotal = sum of quantity × price; for example, 2 × 9.5 + 1 × 5.0 = 24.0, shown in the
        // store's price format as "$24.00". A zero subtotal leaves the earlier text unchanged.
        var amount = 0.0f

        val amountList = ArrayList<Float>()

        for (item in cartProducts) {
            val price = ShopUtils.parsePrice(requireContext(), item.price)
            amountList.add(item.quantity.toFloat() * price)
        }

        amount = amountList.sum()


        if (amount > 0.0f) {
            binding.tvSubtotalAmount.text = Html.fromHtml(
                ShopUtils.formatPrice(requireContext(), amount.toString()),
                Html.FROM_HTML_MODE_COMPACT
            )
        }


        // This call comes after the tax row has been filled, so the total shown now includes tax.
        // The call inside loadCart ran before any tax text existed.
        updatePriceTotal()


        // loadCart has already switched to the empty-cart layout. This repeats it without touching
        // the recent-products heading.
        if (cartProducts.isEmpty()) {
            binding.nestedScrollView.visibility = View.GONE
            binding.rlEmptyCart.visibility = View.VISIBLE
        }

        // The redeem card shows only when the points-and-rewards plugin file appears among the
        // active plugins.
        if (defaultData.active_plugins.any {
                (it.plugin == "woocommerce-points-and-rewards/woocommerce-points-and-rewards.php")
            }
        ) {
            binding.cvRedeemRewards.visibility = View.VISIBLE
        } else {
            binding.cvRedeemRewards.visibility = View.GONE
        }

        // Redeeming needs a signed-in profile: a guest is asked to sign in, as the sign-in button does.
        binding.cvRedeemRewards.setOnClickListener {
            if (isLoggedIn()) navigateTo(RedeemRewardsFragment()) else onRightButtonClick(AMSTitleBar.RightButton.SIGN_IN)
        }
        // For each cart item, a unit price is picked, turned into points with the earn ratio and
        // rounding from the response, and may be replaced by the product's own earned-points meta
        // value. The result times the quantity is added to rewardPoints.
        viewModel.rewardsData.observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Success -> {
                    for (i in cartProducts.indices) {
                        var rewardPerProduct = 0
                        val rewardsData = it.data
                        val cartProduct = cartProducts[i].originalProduct!!

                        val saleAmount: String?
                        val regularPrice: String?
                        val price: String?
                        val onSale: Boolean
                        var productPrice = 0.0

                        saleAmount = cartProduct.sale_price
                        regularPrice = cartProduct.regular_price
                        price = cartProduct.price
                        onSale = cartProduct.on_sale

                        // On sale: the sale price is used unless it is empty. A sale price of
                        // exactly "0.0" leaves the price at 0 and does not fall back. An empty
                        // sale price tries the regular price, then the plain price. Any parse
                        // failure also leaves 0.
                        if (onSale) {
                            if (!saleAmount.isNullOrEmpty()) {
                                if (saleAmount != "0.0") {
                                    try {
                                        productPrice = saleAmount.toDouble()
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            } else if (!regularPrice.isNullOrEmpty()) {
                                try {
                                    productPrice = regularPrice.toDouble()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            } else if (!price.isNullOrEmpty()) {
                                try {
                                    productPrice = price.toDouble()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            } else {
                                print("Logic is wrong")
                            }
                        } else {
                            // Not on sale: only the plain price is used, and "0.0" or an empty
                            // value gives 0.
                            if (!price.isNullOrEmpty()) {
                                if (price != "0.0") {
                                    try {
                                        productPrice = price.toDouble()
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                        }

                        val rewardRatio = rewardsData.wc_points_rewards_earn_points_ratio
                        val rewardRound = rewardsData.wc_points_rewards_earn_points_rounding

                        // The ratio must contain a colon, or index 1 does not exist. Both sides
                        // are formatted with two decimals before they are compared and divided.
                        val rewardRatioSplit = rewardRatio.split(":")

                        val ratioNum1 = CommonUtils.formatDecimal(rewardRatioSplit[0], "%.2f")
                        val ratioNum2 = CommonUtils.formatDecimal(rewardRatioSplit[1], "%.2f")

                        // Equal sides mean one point per unit of price before rounding. For
                        // example, "1:1" with a price of 10.0 rounds 10.0.
                        if (ratioNum1 == ratioNum2) {
                            val productAmount =
                                CommonUtils.roundPoints(productPrice, rewardRound)
                            rewardPerProduct = productAmount
                        } else {
                            // The price is divided by second side over first side. For example, a
                            // ratio of "1:2" and a price of 10.0 give 10.0 / (2 / 1) = 5.0, which
                            // roundPoints then rounds with the rounding setting.
                            val productAmountFloat = productPrice / (ratioNum2 / ratioNum1)

                            val productAmount =
                                CommonUtils.roundPoints(productAmountFloat, rewardRound)

                            rewardPerProduct = productAmount
                        }

                        // The first earned-points meta entry overrides the computed value when it
                        // is an Int or a String. Any other type keeps the computed points.
                        val metaData = cartProduct.meta_data
                        if (!metaData.isNullOrEmpty()) {
                            val pointsMetaData =
                                metaData.filter { metaData -> (metaData.key == "_wc_points_earned") }
                            if (!pointsMetaData.isNullOrEmpty()) {
                                val pointsAwarded = pointsMetaData.first().value
                                if (pointsAwarded is Int) {
                                    rewardPerProduct = pointsAwarded
                                } else if (pointsAwarded is String) {
                                    rewardPerProduct = pointsAwarded.toInt()
                                }
                            }
                        }

                        // An empty single-product message turns off points for every item,
                        // whatever the ratio or meta value says.
                        if (rewardsData.wc_points_rewards_single_product_message.isEmpty()) {
                            rewardPerProduct = 0
                        }

                        // The label is rewritten after each item, so the last write shows the
                        // whole cart. For example, 5 points × 2 plus 3 points × 1 gives "13
                        // Points".
                        rewardPoints += rewardPerProduct * cartProducts[i].quantity.toInt()

                        binding.tvRewardPoints.text =
                            Html.fromHtml(
                                "<font color = '#a1a1a1'>" + "Complete your order and earn</font>" + " " +
                                        "<font color = '#333333'>" + rewardPoints + " Points</font>" + " " +
                                        "<font color = '#a1a1a1'> for a discount on a future purchase." + "</font>",
                                Html.FROM_HTML_MODE_COMPACT
                            )
                    }
                }

                else -> {
                    // Any non-Success state hides the points line and logs it. The redeem card is
                    // not affected.
                    binding.tvRewardPoints.visibility = View.GONE
                    Logger.log(
                        CartFragment::class.java.name,
                        "Error in rewards API"
                    )
                }
            }
        }

        // This is the ad path for an empty or missing version or "1". The cart toggle must be 1,
        // and only the first configured cart ad unit and position are used.
        defaultData.theme?.app_monetization?.let { appMonetization ->
            if (appMonetization.implementation_version.isNullOrEmpty() || appMonetization.implementation_version == "1") {
                appMonetization.android?.let { android ->
                    if (android.cart_page_toggle?.toInt() == 1) {
                        android.cart_page_ads?.let { cartAds ->
                            if (cartAds.isNotEmpty()) {
                                AdHelper.getBannerAds(
                                    requireActivity(),
                                    cartAds.first().ad_unit_id,
                                    cartAds.first().ad_position,
                                    binding.llAdTop,
                                    binding.llAdBottom
                                ) {}
                            }
                        }
                    }
                }
            }
        }

        if (settings != null) {
            for (i in 0 until settings.size) {
                if (settings[i].id == "woocommerce_enable_reviews") {
                    val reviewsEnabled = settings[i].value == "yes"
                }
                if (settings[i].id == "woocommerce_stock_format") {
                    val stockFormatValue = settings[i].value.toString()
                }
            }
        }


        // The recent-products carousel is built once here from stored recent products. loadCart
        // only decides whether its heading is visible.
        val recentProducts = ApiData.getInstance().getRecentProducts(requireContext())
        val recentProductAdapter = RecentProductAdapter(
            requireContext(),
            recentProducts,
            RecentProductListener(this)
        )
        binding.rvRecentProducts.apply {
            layoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            adapter = recentProductAdapter
        }

        // When the product screen reports a cart change and the stored cart is not empty, visible
        // discounts are dropped by running the same cancel handlers a user tap would.
        recentViewModel.cartUpdated.observe(viewLifecycleOwner) {
            if(it) {
                val cartItems = ApiData.getInstance().getCartItems(requireContext())
                if(cartItems.size > 0) {


                    if(binding.ivRewardsCancel.visibility == View.VISIBLE) {
                        binding.ivRewardsCancel.performClick()
                    }

                    if(binding.ivCouponDiscount.visibility == View.VISIBLE) {
                        binding.ivCouponDiscount.performClick()
                    }
                }
            }
        }
    }

    /**
     * Total = subtotal − coupon − rewards + tax, each parsed back from its displayed text with
     * ShopUtils.parsePrice. An empty text counts as 0, whatever the view's visibility. For
     * example, 50.0 − 5 − 12 + 3 gives 36.0, shown in the store's price format as "$36.00". A
     * negative total shows as zero ("$0.00").
     */
    private fun updatePriceTotal() {
        // Every figure is parsed from view text, so this must run after those texts are written.
        // Calling it earlier shows a total from stale text.
        try {
            val subTotal = ShopUtils.parsePrice(
                requireContext(), binding.tvSubtotalAmount.text.toString()
            )
            val couponDiscount = if (binding.tvCouponDiscountAmount.text.isNotEmpty()) {
                ShopUtils.parsePrice(
                    requireContext(), binding.tvCouponDiscountAmount.text.toString()
                )
            } else {
                0.0f
            }
            val rewardsDiscount = if (binding.tvRewardsAmount.text.isNotEmpty()) {
                ShopUtils.parsePrice(
                    requireContext(), binding.tvRewardsAmount.text.toString()
                )
            } else {
                0.0f
            }
            val tax = if (binding.tvCartTaxAmount.text.isNotEmpty()) {
                ShopUtils.parsePrice(
                    requireContext(), binding.tvCartTaxAmount.text.toString()
                )
            } else {
                0.0f
            }
            // For example, a subtotal of 20.0 with a 25.0 coupon gives −5.0, which takes the zero
            // branch below.
            val totalAmount = subTotal - couponDiscount - rewardsDiscount + tax

            if (totalAmount < 0.0f) {
                binding.tvTotalAmount.text = Html.fromHtml(
                    ShopUtils.formatPrice(requireContext(), "0"),
                    Html.FROM_HTML_MODE_COMPACT
                )
            }else{
                binding.tvTotalAmount.text = Html.fromHtml(
                    ShopUtils.formatPrice(requireContext(), totalAmount.toString()),
                    Html.FROM_HTML_MODE_COMPACT
                )
            }
        } catch (ex: Exception) {
            // On any exception the earlier total text stays as it was.
            ex.printStackTrace()
        }
    }

    /**
     * Reloads the items from ApiData, rebuilds the adapter, shows either the list or the
     * empty-cart layout, and recomputes the subtotal and total. The adapter callback gets (_,
     * finish, position, quantity): finish true asks to remove the item at position, otherwise it
     * reports a quantity change.
     */
    private fun loadCart() {
        cartProducts = ApiData.getInstance().getCartItems(requireContext())

        cartAdapter = CartProductAdapter(requireContext(), cartProducts) { _, finish, position, quantity ->
                if(finish) {
                    // Removal is confirmed first. The dialog cannot be dismissed by tapping
                    // outside it, so the user must choose Yes or No.
                    val builder = AlertDialog.Builder(requireContext())
                    builder.apply {
                        setMessage("Are you sure you want to remove this item from your cart?")
                        setTitle("Alert !")
                        setCancelable(false)
                        // Yes removes the item by position, rebuilds the list with loadCart,
                        // recomputes the subtotal and drops discounts with refreshSubtotal, shows
                        // a short message, and sends the new item count to the host activity.
                        setPositiveButton("Yes", DialogInterface.OnClickListener { dialog, id ->
                            ApiData.getInstance().removeCartItem(position, requireContext())
                            // User clicked OK button
                            loadCart()
                            // Runs after loadCart so it works on the list without the removed
                            // item.
                            refreshSubtotal()


                            val dialog = Dialog(requireContext())
                            dialog.setContentView(R.layout.simple_toast)
                            dialog.window?.setBackgroundDrawable(
                                ContextCompat.getDrawable(
                                    requireContext(),
                                    android.R.color.transparent
                                )
                            )
                            val tvMessage = dialog.findViewById<TextView>(R.id.tv_msg)
                            tvMessage.text = "Item removed from your cart."
                            val displayMetrics = DisplayMetrics()
                            requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
                            val params =
                                dialog.window!!.attributes
                            params.gravity = Gravity.CENTER
                            params.width = WindowManager.LayoutParams.MATCH_PARENT
                            params.height = WindowManager.LayoutParams.WRAP_CONTENT
                            dialog.window!!.attributes = params
                            (requireActivity() as HomeActivity).setCartCount(
                                ApiData.getInstance().getCartItems(requireContext()).size.toString()
                            )
                            // The confirmation dialog shows for one second. lifecycleScope cancels
                            // the coroutine if the fragment is destroyed first, and the dialog is
                            // dismissed then too.
                            lifecycleScope.launch {
                                dialog.show()
                                try {
                                    delay(1000)
                                } finally {
                                    dialog.dismiss()
                                }
                            }
                        })
                        setNegativeButton("No", DialogInterface.OnClickListener { dialog, id ->
                            // User cancelled the dialog
                        })
                    }
                    // Create the AlertDialog
                    val dialog: AlertDialog = builder.create()
                    dialog.show()

                } else {
                    // A quantity change drops any applied coupon or rewards, because both were
                    // based on the old cart. An empty discount text parses through parsePrice like
                    // any other.
                    val couponDiscount = ShopUtils.parsePrice(
                        requireContext(), binding.tvCouponDiscountAmount.text.toString()
                    )
                    val rewardsDiscount = ShopUtils.parsePrice(
                        requireContext(), binding.tvRewardsAmount.text.toString()
                    )
                    // A quantity of zero or less changes nothing here.
                    if (quantity > 0) {
                        val rewardPerProduct =
                            cartProducts.get(position).points


                        val amountList = ArrayList<Float>()

                        // Reads the quantities in cartProducts, the same list the adapter was
                        // given.
                        for (item in cartProducts) {
                            val price = ShopUtils.parsePrice(requireContext(), item.price)
                            amountList.add(price * item.quantity.toFloat())
                        }

                        val amount = amountList.sum()

                        if (amount > 0.0f) {
                            binding.tvSubtotalAmount.text = Html.fromHtml(
                                ShopUtils.formatPrice(requireContext(), amount.toString()),
                                Html.FROM_HTML_MODE_COMPACT
                            )
                        }

                        // The toast names what is removed: both discounts when both cancel icons
                        // show or neither shows, otherwise the one that shows.
                        if (couponDiscount > 0.0f || rewardsDiscount > 0.0f) {
                            if (binding.ivRewardsCancel.isVisible && binding.ivCouponDiscount.isVisible) {
                                ToastUtils.makeToast(
                                    requireContext(),
                                    resources.getString(R.string.applied_coupon_rewards_remove)
                                ).show()
                            } else if (binding.ivRewardsCancel.isVisible) {
                                ToastUtils.makeToast(
                                    requireContext(),
                                    resources.getString(R.string.applied_rewards_remove)
                                ).show()
                            } else if (binding.ivCouponDiscount.isVisible) {
                                ToastUtils.makeToast(
                                    requireContext(),
                                    resources.getString(R.string.applied_coupon_remove)
                                ).show()
                            } else {
                                ToastUtils.makeToast(
                                    requireContext(),
                                    resources.getString(R.string.applied_coupon_rewards_remove)
                                ).show()
                            }
                            // Both cancel handlers run, which clear the texts and the view model
                            // values the same way a user tap would.
                            binding.ivCouponDiscount.performClick()
                            binding.ivRewardsCancel.performClick()
                        }
                        // Runs even when no discount was applied, so the total follows the new
                        // subtotal.
                        updatePriceTotal()
                    }
                }
        }

        // The new adapter replaces the old one on every load, and the list is made visible again
        // in case it was hidden.
        binding.rvCartProducts.apply {
            layoutManager = LinearLayoutManager(requireContext())
            isNestedScrollingEnabled = true
            visibility = View.VISIBLE
            adapter = cartAdapter
        }

        val recentProducts = ApiData.getInstance().getRecentProducts(requireContext())
        // An empty cart switches to the empty layout, and the recent-products heading shows only
        // when there are stored recent products. A non-empty cart shows the summary and recomputes
        // the subtotal and total.
        if (cartProducts.size == 0) {
            binding.nestedScrollView.visibility = View.GONE
            binding.rlEmptyCart.visibility = View.VISIBLE
            if (recentProducts.isEmpty()) {
                binding.tvRecentProducts.visibility = View.GONE
            } else {
                binding.tvRecentProducts.visibility = View.VISIBLE
            }
        } else {
            binding.nestedScrollView.visibility = View.VISIBLE
            binding.rlEmptyCart.visibility = View.GONE
            var subTotal = 0.0f
            val amountList = ArrayList<Float>()
            for (item in cartProducts) {
                val itemPrice = ShopUtils.parsePrice(requireContext(), item.price)
                amountList.add(item.quantity.toFloat() * itemPrice)
            }
            subTotal = amountList.sum()
            if (subTotal > 0.0f) {
                binding.tvSubtotalAmount.text = Html.fromHtml(
                    ShopUtils.formatPrice(requireContext(), subTotal.toString()),
                    Html.FROM_HTML_MODE_COMPACT
                )
            }

            updatePriceTotal()
        }
    }

    /**
     * Public, so code outside this class can reach the same activity-scoped instance these
     * observers use.
     */
    fun getCartViewModel(): CartViewModel {
        return sharedCartViewModel
    }

    // Recomputes the subtotal from the raw item prices and drops applied coupon and rewards
    private fun refreshSubtotal() {
        val amountList = ArrayList<Float>()
        for (item in cartProducts) {
            // Keeps only digits and dots before parsing. For example, "$12.50" becomes 12.50.
            val itemPrice = item.price.filter { it.isDigit() || it == '.' }.toFloat()
            amountList.add(item.quantity.toFloat() * itemPrice)
        }
        // Locale.ENGLISH keeps a dot as the decimal separator. For example, 2 × 12.5 + 1 × 3.0 =
        // 28.0 gives "28.00", prefixed with the store's currency symbol.
        val subTotal = String.format(Locale.ENGLISH, "%.2f", amountList.sum())
        binding.tvSubtotalAmount.text = Html.fromHtml(
            defaultData.currency_symbol + subTotal,
            Html.FROM_HTML_MODE_COMPACT
        )
        // Running both cancel handlers clears the discount texts and the view model values, and
        // each handler also updates the total.
        binding.ivCouponDiscount.performClick()
        binding.ivRewardsCancel.performClick()
    }

    private fun updateCartBadge() {
        val cartItems = ApiData.getInstance().getCartItems(requireContext())
        if (cartItems.size == 0) {
            binding.amsTitleBar.setCartCount(View.GONE, cartItems.size.toString())
        } else {
            binding.amsTitleBar.setCartCount(View.VISIBLE, cartItems.size.toString())
            (activity as HomeActivity).setCartCount(cartItems.size.toString())
        }
    }

    /**
     * The left button handling is left to handleLeftButtonClick with this fragment.
     */
    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
        handleLeftButtonClick(button, this)
    }

    /**
     * The button argument is not checked, so any right-button tap, and a guest's tap on the redeem
     * card, opens the checkout screen in sign-in mode after resetting toggleState.
     */
    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {
        loginViewModel.toggleState.value = false
        navigateTo(checkoutScreen(signIn = true, signupAtCheckout = false))
    }

    /** The stored log-in flag (CMS_SHARED_PREFERENCES isLoggedIn). */
    private fun isLoggedIn() = ApiData.getInstance().isLoggedIn(requireContext())

    // Returns (login required, sign-up at checkout, sign-in button hidden)
    private fun computeCartFlags(): Triple<Boolean, Boolean, Boolean> {

        // Read fresh on every call instead of using the field, so it also works before
        // onViewCreated assigns defaultData.
        val defaultData = ApiData.getInstance().getDefaultData(requireContext())

        // The !! needs the whole settings path to be present, and only the value 1 counts as
        // disabled.
        val disableLoginSignup = defaultData.theme?.app_settings?.general_settings?.disable_login_signup_module!!

        val isLoggedIn = isLoggedIn()

        // The !! makes a missing account_settings list throw here. The two checks after it then
        // read the same list.
        val loginReminder = defaultData.account_settings?.any {
            it.id == "woocommerce_enable_checkout_login_reminder" && it.value == "yes"
        }!!
        val guestCheckout = defaultData.account_settings.any {
            it.id == "woocommerce_enable_guest_checkout" && it.value == "yes"
        }
        val checkoutLoginDisabled = defaultData.account_settings.any {
            // True when the signup-and-login-from-checkout setting is "no".
            it.id == "woocommerce_enable_signup_and_login_from_checkout" && it.value == "no"
        }

        // The first matching branch wins. For example, a guest with the login reminder "yes",
        // guest checkout "no" and checkout signup not "no" gets (true, false, false): login is
        // required and the sign-in button shows. With none of these settings, the result is
        // (false, true, true).
        return when {
            disableLoginSignup == 1 || isLoggedIn -> Triple(false, false, true)
            loginReminder && guestCheckout -> Triple(false, false, false)
            loginReminder && checkoutLoginDisabled -> Triple(false, false, false)
            loginReminder -> Triple(true, false, false)
            guestCheckout || checkoutLoginDisabled -> Triple(false, false, true)
            else -> Triple(false, true, true)
        }
    }
}
