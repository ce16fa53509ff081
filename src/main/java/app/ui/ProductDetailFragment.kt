/*
 * Shows one store product on a detail screen (gallery, title, prices, stock label, HTML
 * descriptions, attributes, reviews, related products, reward points and ads) and lets the user
 * put the product or a chosen variation in the cart. onViewCreated first reads the cached default
 * data and settings from the ApiData singleton and binds any product already stored there. It then
 * asks the view model for fresh details, variations, reviews, related products and reward
 * settings, and each LiveData observer rebinds its own part of the screen. bindProduct and
 * bindVariation both finish in updateAddToCartButton, which sets the button's label and look and
 * decides whether a tap reaches addVariantToCart. Cart writes go through ApiData and are then
 * announced through the activity-scoped detail and cart view models, so badges and cart screens
 * reload.
 */
package app.ui

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.google.android.material.tabs.TabLayoutMediator
import com.galnozo.wtm.R
import com.galnozo.wtm.network.ApiData
import com.galnozo.wtm.network.models.asyncDashboard.Attribute
import com.galnozo.wtm.network.models.asyncDashboard.Value
import com.galnozo.wtm.network.models.cart.CartProductItem
import com.galnozo.wtm.network.models.defaultData.DefaultData
import com.galnozo.wtm.network.models.productDetail.ProductDetailsImageModel
import com.galnozo.wtm.network.models.reviews.ReviewData
import com.galnozo.wtm.network.models.reviews.ReviewDataItem
import com.galnozo.wtm.network.models.rewards.RewardsData
import com.galnozo.wtm.network.models.settings.SettingsData
import com.galnozo.wtm.network.models.variations.VariationsData
import com.galnozo.wtm.ui.activities.HomeActivity
import app.adapters.ImageAdapter
import app.viewmodel2.BaseProductFragment
import app.base.GenericAdapter
import app.databinding.FragmentProductDetailsBinding
import app.model.ColorConfig
import app.model.ColorItem
import app.network.Resource
import app.repository.ProductDetailsRepository
import app.shop.AdHelper
import app.shop.AdManager
import app.shop.ShopUtils
import app.checkout.ClickDispatcher
import app.ui.listeners.ProductItem
import app.ui.listeners.ProductListItemListener
import app.ui.listeners.TitleBarListener
import app.utils.CommonUtils
import logging.Logger
import app.viewmodel.CartViewModel
import app.viewmodel.ProductDetailViewModel
import app.viewmodel.ProductDetailsViewModel
import app.listeners.FilterListener
import app.util.isEnabled
import util.FlagUtils
import kotlinx.coroutines.launch

/**
 * Besides showing the product, the fragment is the listener for the related-products view, the
 * title bar buttons and the filter bar. The filter, sort and list callbacks further down do
 * nothing, because the related-products view it registers with has its filter and sort controls
 * hidden.
 */
class ProductDetailFragment : BaseProductFragment<FragmentProductDetailsBinding, ProductDetailsViewModel, ProductDetailsRepository>(), ProductListItemListener,
    TitleBarListener, FilterListener {

    /**
     * These helpers take the fragment as an argument, so code that holds only a fragment reference
     * can change its cart state, view model and binding.
     */
    companion object {
        /**
         * Zero has two uses: as a quantity it means "remove the line" in addOrUpdateCart, and it
         * is the product id used when the arguments carry no product_id.
         */
        const val DEFAULT_VALUE = 0
        @JvmStatic
        fun addOrUpdateCart(fragment: ProductDetailFragment, variationItem: Value, quantity: Int) {
            // ApiData.instance is created lazily wherever it is used; this check, and each
            // identical one below, is what lets the following `!!` succeed.
            if (ApiData.instance == null)
                ApiData.instance = ApiData()

            // This is the index of the cart line whose stored value has this item's id, or -1 when
            // no line has it.
            val itemPosition =
                ApiData.instance!!.getCartItems(fragment.requireContext())
                    .indexOfFirst { it.value?.id == variationItem.id }
            if (quantity == DEFAULT_VALUE)
                ApiData.instance!!.removeCartItem(itemPosition, fragment.requireContext())
            else if (itemPosition >= 0) {
                ApiData.instance!!.updateCartQuantity(
                    variationItem.id,
                    fragment.requireContext(), quantity.toString()
                )
            } else {
                val tempCartModel = CartProductItem()
                // getDisplayPrices returns a pair: first is the crossed-out price, which is empty
                // when there is none, and second is the price charged. The branches below, and
                // bindVariation, read the pair that way.
                val tempPrice = ShopUtils.getDisplayPrices(
                    variationItem,
                    ApiData.instance!!.getDefaultData(fragment.requireContext())
                )
                tempCartModel.name = variationItem.name.toString()
                tempCartModel.price = ShopUtils.formatPrice(fragment.requireContext(), tempPrice.second as String)
                // When there is no crossed-out price, oldPrice repeats the current price, so a
                // line added here never has an empty old price.
                if ((tempPrice.first as String).isEmpty())
                    tempCartModel.oldPrice = ShopUtils.formatPrice(fragment.requireContext(), tempPrice.second as String)
                else
                    tempCartModel.oldPrice = ShopUtils.formatPrice(fragment.requireContext(), tempPrice.first as String)
                tempCartModel.quantity = quantity.toString()
                tempCartModel.imageUrl = variationItem.images?.firstOrNull()?.medium
                tempCartModel.id = variationItem.id
                // Lines added from a related-product row carry 0 reward points, whereas
                // addVariantToCart copies rewardPoints.
                tempCartModel.points = 0
                tempCartModel.stockStatus = variationItem.stock_status
                tempCartModel.value = variationItem
                tempCartModel.onSale = variationItem.on_sale
                // Here value and originalProduct hold the same item, whereas addVariantToCart
                // stores the parent product in originalProduct.
                tempCartModel.originalProduct = variationItem
                ApiData.instance!!.addToCart(fragment.requireContext(), tempCartModel)
            }
            (fragment).updateCartBadge()
            // Setting reloadCart on the activity-scoped CartViewModel makes any cart screen
            // observing it refresh.
            fragment.cartViewModel.reloadCart.value = true

        }

        /**
         * These two accessors expose the view model and the binding to code that only holds the
         * fragment, such as the quantity TextWatcher in onViewCreated.
         */
        fun productViewModelOf(fragment: ProductDetailFragment): ProductDetailsViewModel =
            fragment.viewModel

        fun bindingOf(f: ProductDetailFragment): FragmentProductDetailsBinding = f.binding

    }

    /**
     * Stops links in the description WebViews from navigating inside those WebViews. Each
     * requested URL opens in a new WebViewFragment instead. Returning true blocks the WebView's
     * own navigation even when the request carries no URL.
     */
    inner class LinkWebViewClient : WebViewClient() {

        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            request?.url?.also {
                val fragment =
                    WebViewFragment().apply {
                        arguments = Bundle().apply {
                            putString("url", it.toString())
                        }
                    }
                navigateTo(fragment)
            }

            return true
        }
    }

    /**
     * This adapter is rebuilt on every bindAttributes call, so it exists only after the first
     * variations response or option choice.
     */
    lateinit var attributeAdapter: GenericAdapter<Attribute>
    /**
     * This is the variation to show once variations arrive. It is the opened item's own id when
     * that item was a variation; otherwise it is the product's default variation id.
     */
    var selectedVariationId = 0
    /**
     * These flags are set from store settings in onViewCreated, which first calls bindProduct
     * before the settings loop. So the first bind always hides the rating row, and only a later
     * rebind can show it.
     */
    var reviewsEnabled = false
    var reviewRatingEnabled = false
    /**
     * When true, addVariantToCart opens the cart directly instead of sliding up the added-to-cart
     * panel.
     */
    var redirectToCartAfterAdd = false
    var isVariable = false
    /**
     * These are the points computed by the rewards observer, and addVariantToCart copies them into
     * each cart line. They stay 0 when the store's reward message is empty, because that branch
     * never assigns them.
     */
    var rewardPoints = 0
    /**
     * Assigned at the start of onViewCreated. Every method that builds an API URL or reads theme
     * settings needs it set first.
     */
    lateinit var defaultData: DefaultData
    /**
     * The gallery pager adapter; bindProduct replaces its items, and so does bindVariation when
     * the variation has images.
     */
    lateinit var adapter: ImageAdapter
    var settingsData: SettingsData? = null
    /**
     * Set by the variations observer. The option observer checks isInitialized before filtering
     * it, because an option can be chosen before variations arrive.
     */
    lateinit var variationsList: VariationsData
    /**
     * Collects every page that onProductsReceived delivers. Nothing in this class clears it, so
     * its size keeps growing with each page, and that size drives the list height.
     */
    val relatedProducts = ArrayList<Value>()

    /**
     * Both view models are activity-scoped, so the gallery, the option list and the cart screens
     * share the same instances with this fragment.
     */
    val detailViewModel by activityViewModels<ProductDetailViewModel>()
    val cartViewModel by activityViewModels<CartViewModel>()

    /**
     * The store's stock format text, filled from settings in onViewCreated and passed to
     * ShopUtils.getStockStatus by both bind methods.
     */
    var stockFormat: String = ""
    /**
     * The image saved with a cart line: the first image's medium size, or its src when medium is
     * empty (bindVariation takes only the medium size).
     */
    var imageUrl: String = ""
    /** The attribute whose options the option list shows, to take the option chosen there. */
    var choosingAttribute: String? = null

    /**
     * These base-class hooks supply the view binding, a repository wrapping the API built by
     * remoteDataSource, and the view model class the base class creates.
     */
    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentProductDetailsBinding =
        FragmentProductDetailsBinding.inflate(inflater, container, false)

    override fun getFragmentRepository(): ProductDetailsRepository =
        ProductDetailsRepository(remoteDataSource.buildApi())

    override fun getViewModelClass(): Class<ProductDetailsViewModel> { return ProductDetailsViewModel::class.java}

    /**
     * Builds the cart line from what is on screen rather than from the model: the title, both
     * price labels, the quantity field and the stock label. It must therefore run after
     * bindProduct or bindVariation has filled those views. Reward points, the rating and the
     * joined attribute summary come from fields and the view model. The line is saved through
     * ApiData, and the listeners are then notified.
     */
    fun addVariantToCart(productModel: Value) {
        val tempCartModel = CartProductItem()
        tempCartModel.name = binding.tvProductTitle.text.toString()
        tempCartModel.oldPrice = binding.tvOldPrice.text.toString()
        tempCartModel.price = binding.tvNewPrice.text.toString()
        tempCartModel.quantity = binding.tvProductQuantity.text.toString()
        tempCartModel.imageUrl = imageUrl

        // For a variable product, filterVariationsByAttributes has already replaced
        // viewModel.product's id with the chosen variation's and set parent_id. The line therefore
        // takes the parent as its id, or 0 if unset, and the variation as variationId.
        if (viewModel.product.type == "variable") {
            tempCartModel.id = viewModel.product.parent_id ?: 0
            tempCartModel.variationId = productModel.id.toString()
        } else {
            tempCartModel.id = productModel.id
        }

        tempCartModel.points = rewardPoints
        tempCartModel.stockStatus = binding.tvQuantity.text.toString()
        // True only when the label still has the colour set by showInStockMessage, since
        // showOutOfStockMessage uses a different colour.
        tempCartModel.inStock =
            if (binding.tvQuantity.currentTextColor == requireContext().getColor(R.color.in_stock))
                true else false
        tempCartModel.stockStatusVisible =
            if (binding.tvQuantity.visibility == View.VISIBLE) true else false
        tempCartModel.value = productModel

        tempCartModel.ratingCount = viewModel.product.rating_count
        tempCartModel.averageRating = viewModel.product.average_rating ?: ""
        tempCartModel.onSale = productModel.on_sale
        tempCartModel.originalProduct = viewModel.product

        // The summary is one mapped text per chosen attribute, joined with ", ".
        tempCartModel.attributes =
            viewModel.selectedAttributes().joinToString(", ", transform = AttributeSummaryMapper)

        if (ApiData.instance == null)
            ApiData.instance = ApiData()
        ApiData.instance!!.addToCart(requireContext(), tempCartModel)

        // Three signals follow. cartUpdated lets this screen's observer and others refresh badges.
        // updateCartBadge refreshes this screen at once. reloadCart refreshes cart screens.
        detailViewModel.cartUpdated.value = true
        updateCartBadge()
        cartViewModel.reloadCart.value = true

        if (redirectToCartAfterAdd) {
            val fragment = CartFragment()
            navigateTo(fragment)
        } else {
            // If the store does not redirect to the cart, the bottom panel slides up from below:
            // it starts offset by its own height and moves to 0 over 500 ms. fillAfter keeps it at
            // its final place once the animation ends.
            binding.bottomView.root.visibility = View.VISIBLE
            val cdsAnimation = binding.bottomView.clMain
            cdsAnimation.visibility = View.VISIBLE
            val animate = TranslateAnimation(
                0.0f,  // fromXDelta
                0.0f,  // toXDelta
                cdsAnimation.height.toFloat(),  // fromYDelta
                0.0f  // toYDelta
            )
            animate.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(p0: Animation?) = Unit
                override fun onAnimationEnd(p0: Animation?) = Unit
                override fun onAnimationRepeat(p0: Animation?) = Unit
            })
            animate.duration = 500
            animate.fillAfter = true
            cdsAnimation.startAnimation(animate)
            // Closing only hides the panel; the item is already in the cart.
            binding.bottomView.ivClose.setOnClickListener {
                binding.bottomView.root.visibility = View.GONE
            }
            // The panel's button is relabelled with the upper-cased view-cart text and, like the
            // cart icon, hides the panel before opening CartFragment.
            binding.bottomView.btnContinue.setButtonText(getString(R.string.view_cart).uppercase())
            binding.bottomView.btnContinue.setOnClickListener {
                binding.bottomView.root.visibility = View.GONE
                val cartFragment = CartFragment()
                navigateTo(cartFragment)
            }
        }

    }

    /**
     * Base-class hook that returns the Application; it requires the fragment to be attached to an
     * activity.
     */
    override fun getApplicationInstance(): Application {
        return this.requireActivity().application
    }

    /**
     * Reads the stock-format setting again from ApiData instead of the stockFormat field. If the
     * id appears more than once, the last entry wins; if there are no settings, the string is
     * empty. The value is returned together with the fragment's context.
     */
    override fun getStockFormatPair(): Pair<String, Context> {

        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        val settingsData = ApiData.instance!!.getSettingsData(this.requireContext())
        var stockFormat = ""
        settingsData?.let {
            for (i in settingsData.indices) {
                if (settingsData[i].id == "woocommerce_stock_format") {
                   stockFormat  = settingsData[i].value.toString()
                }
            }

        }

        return Pair(stockFormat, this.requireContext())
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun loadHtmlContent(view: WebView, html: String) {
        val width = (view.resources.displayMetrics.widthPixels / 3) - 10
        var filteredHtml = ""
        // Copying stops at the first bracket of either kind, so even text after a closing bracket
        // is dropped.
        for (element in html) {
            if (element == '[' || element == ']')
                break
            else
                filteredHtml += element

        }
        view.settings.javaScriptEnabled = true
        val htmlContent =
            """<style>
                                                @font-face
                                                {
                                                    font-family: 'Poppins-Light';
                                                    src: local('Poppins-Light'),url('Poppins-Light.ttf') format('opentype');
                                                    font-weight: normal;
                                                }
                                                
                                                a
                                                {
                                                    text-decoration:none !important;
                                                    color:blue !important;
                                                    
                                                }
                                                img
                                                {
                                                    max-width: 100%;
                                                    height: auto;
                                                }
                                                image
                                                {
                                                    max-width: 100%;
                                                    height: auto;
                                                }
                                                object
                                                {
                                                    max-width: 100%;
                                                    height: auto;
                                                }
                                                video
                                                {
                                                    max-width:  100% !important;;
                                                    height: auto;
                                                }
                                                div
                                                {
                                                    max-width:  100% !important;;
                                                    height: auto;
                                                }
                                                table
                                                {
                                                    max-width: 100% !important;
                                                    height: auto;
                                                }
                                                tbody
                                                {
                                                    max-width: 100% !important;
                                                    height: auto;
                                                }
                                                td
                                                {
                                                    max-width: 100% !important;
                                                    height: auto;
                                                }
                                                iframe
                                                {
                                                    max-width: 100%;
                                                    width:100% !important;
                                                    
                                                }
                                                
                                                body
                                                {
                                                    font-family:Poppins-Light !important;font-size:14px !important;color: #000000;
                                                    font-weight: normal !important;
                                                    letter-spacing: normal !important;
                                                    margin: 0;
                                                    
                                                }
                                                
                                                ul
                                                {
                                                    padding-left:15px!important
                                                    
                                                }
                                                </style> <HTML><HEAD><meta name="viewport" content="width=${width}px, initial-scale=1.0, shrink-to-fit=no"></HEAD><BODY>${filteredHtml}</BODY></HTML>"""

        Log.i("Base Library", htmlContent)
        // The HTML is loaded as inline data, UTF-8 encoded, with no base URL and no history URL.
        view.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null)
        view.webViewClient = LinkWebViewClient()

    }

    /**
     * Narrows the variation maps by one chosen (attribute, value) pair per call: step index keeps
     * only maps that hold an entry equal to that pair, then recurses with index + 1. Once every
     * pair is used, the "ID" of the first remaining map picks the matching entry in
     * variationsList, whose ids are copied into viewModel.product before it is bound. For example,
     * pairs (Color, Red) and (Size, M) over the maps {Red,S}, {Red,M} and {Blue,M} leave {Red,M}.
     * If no map survives, the screen is left unchanged.
     */
    fun filterVariationsByAttributes(
        index: Int,
        chosenAttributes: ArrayList<Pair<String, String>>,
        filteredVariations: ArrayList<HashMap<String, Any>>
    ) {
        if (index >= chosenAttributes.size) {
            if (filteredVariations.isNotEmpty()) {
                val variation = variationsList.filter {
                    // The "ID" entry must be an Int; a value of any other type casts to null and
                    // matches no variation.
                    it.id == (filteredVariations[0]["ID"] as? Int)
                }

                if (variation.isNotEmpty()) {
                    // From here on, viewModel.product.id is the variation's id and parent_id is
                    // its parent. addVariantToCart and reviewedProductId depend on this.
                    viewModel.product.parent_id = variation[0].parent_id
                    viewModel.product.id = variation[0].id
                    bindVariation(variation[0])
                }
            }
            return
        }

        // Get the current attribute and its value
        val attributeToFilter = chosenAttributes[index]
        val key = attributeToFilter.first
        val value = attributeToFilter.second

        // Entry values are compared with ==, so a value stored with a type other than String never
        // equals the chosen string.
        val subset = filteredVariations.filter {
            it.entries.any { entry ->
                entry.key == key && entry.value == value
            }
        }

        Logger.log(
            ProductDetailFragment::class.java.name,
            "Iteration $index: $subset"
        )

        // Each level passes a new, smaller list down, so the recursion depth equals the number of
        // chosen attributes.
        filterVariationsByAttributes(index + 1, chosenAttributes, subset.toCollection(ArrayList()))

    }

    /**
     * Requests details from the configured product endpoint, with the id as a path segment and the
     * current time in milliseconds as a timestamp query, so every request URL differs. The answer
     * arrives through viewModel.productDetails. The endpoint must be set in defaultData.
     */
    fun fetchProductDetails(id: Int) {
        val apiUrl = defaultData.api_version_info?.api_ams_wc_get_product_details?.apiUrl!!
        val time = System.currentTimeMillis()
        viewModel.getProductDetailsEx("${apiUrl}/${id}?timestamp=${time}")
    }

    /**
     * Requests up to three reviews of the product; the list arrives through viewModel.reviewsData.
     * This also runs again each time detailViewModel.refreshReviews emits a product id.
     */
    fun fetchProductReviews( productId: Int) {
        viewModel.getProductReviewEx(
            defaultData.api_version_info?.api_ams_wc_get_product_reviews?.apiUrl!!,
            hashMapOf<String, Any>( "per_page" to 3,"product_id" to productId)
        )
    }

    /**
     * Registers a back handler tied to this fragment's lifecycle. Inside HomeActivity the fragment
     * removes itself through the activity; in any other host the activity's back stack is popped.
     * An exception, such as requireActivity failing on a detached fragment, is printed and
     * swallowed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.onBackPressedDispatcher?.addCallback(this, object :
            OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                try {
                    if (requireActivity() is HomeActivity) {
                        (requireActivity() as HomeActivity).removeFragment(this@ProductDetailFragment)
                    } else {
                        requireActivity().supportFragmentManager.popBackStack()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        })
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (ApiData.instance == null)
            ApiData.instance = ApiData()

        defaultData = ApiData.instance!!.getDefaultData(requireContext())
        if (ApiData.instance == null)
            ApiData.instance = ApiData()
        settingsData = ApiData.instance!!.getSettingsData(requireContext())

        // Any monetization version other than empty or "1" shows banner ads through AdManager.
        // Version "1", or no version, goes through the AdHelper branch at the end of this method
        // instead; the two conditions never both hold.
        val monetization= defaultData.theme?.app_monetization?.implementation_version
        if(!monetization.isNullOrEmpty() && monetization != "1") {
            val adManager = AdManager(requireActivity())
            adManager.showBannerAds(requireActivity(), defaultData, "product_details", binding.llAdTop, binding.llAdBottom)
        }
        // Tells activity-level observers that a detail screen is open.
        detailViewModel.isProductDetailOpen.value = true

        //region Set Default Display
        if(defaultData.theme?.app_settings?.general_settings?.disable_login_signup_module?.run { 1 == this }!!){
            binding.llCartCount.visibility=View.GONE
            binding.btnAddCart.visibility=View.GONE
        }else{
            binding.llCartCount.visibility=View.VISIBLE
            binding.btnAddCart.visibility=View.VISIBLE
        }
        //endregion Set Default Display

        //region product gallery
        adapter = ImageAdapter(requireContext(), ArrayList(), defaultData) { position, list ->
            if(defaultData.theme?.app_settings?.product_settings?.show_images_in_gallery == null){
                // A tap reaches the gallery when the gallery setting is unset, or through the next
                // branch when it is 1. With the position and the image list posted to
                // imageLiveData, GalleryFragment opens; any other setting value makes image taps
                // do nothing.
                detailViewModel.imageLiveData.value = ProductDetailsImageModel(position, list)
                val fragment = GalleryFragment()
                navigateTo(fragment)
            }else if(defaultData.theme?.app_settings?.product_settings?.show_images_in_gallery?.run { 1 == this } == true){
                detailViewModel.imageLiveData.value = ProductDetailsImageModel(position, list)
                val fragment = GalleryFragment()
                navigateTo(fragment)
            }
        }

        binding.viewPager.adapter = adapter
        // The tabs get no text; the mediator only keeps one tab per pager page and keeps the
        // selected tab in step with the pager.
        TabLayoutMediator(binding.tabLayout, binding.viewPager, TabLayoutMediator.TabConfigurationStrategy { _, _ -> }).attach()


        binding.ivBack.setOnClickListener {
            // Going through the dispatcher means the callback registered in onCreate handles the
            // back press.
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        binding.ivCart.setOnClickListener {
            val fragment = CartFragment()
            navigateTo(fragment)
        }
        //endregion product gallery

        try {
            if (ApiData.instance == null)
                ApiData.instance = ApiData()
            // selectedProductDetails holds the product and tag that the previous screen stored. If
            // it is missing or of another type, a cast throws and the catch block fetches the
            // product by its product_id argument instead, using 0 when there is none.
            val pair = ApiData.instance!!.selectedProductDetails
            viewModel.product = pair.first as Value
            viewModel.productTag = pair.second as String
            // This first bind runs before the settings loop, so the rating row starts hidden and
            // the stock format is still empty at this point.
            bindProduct(viewModel.product)
        } catch (e: Exception) {
            arguments?.also {
                fetchProductDetails(it.getInt("product_id",
                    DEFAULT_VALUE
                ))
            }
        }

        val bundle = arguments
        binding.amsTitleBar.setTitleVisibility(View.GONE)
        binding.amsTitleBar.setTitleBarListener(this)
        if (bundle != null) {
            try {
                // When the screen was opened from the bottom navigation, the title bar's left
                // button becomes the menu if HomeActivity has one, and otherwise no button.
                // Outside HomeActivity the cast throws and the exception is swallowed.
                if (bundle.containsKey("fromBottom") && bundle.getBoolean("fromBottom"))
                    if ((requireActivity() as HomeActivity).isMenuEnabled())
                        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.MENU)
                    else binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.NONE)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        // Store settings are applied by id, and only String values take effect; ids not listed
        // here are ignored.
        settingsData?.forEach { setting ->
            when (setting.id) {
                "woocommerce_enable_reviews" -> {
                    // This only ever switches reviews on; a missing setting, or any value other
                    // than "yes", leaves them off.
                    if (setting.value is String && setting.value == "yes")
                        reviewsEnabled = true
                }

                "woocommerce_enable_review_rating" -> {
                    reviewRatingEnabled = setting.value is String && setting.value == "yes"
                }

                "woocommerce_stock_format" -> {
                    if (setting.value is String) {
                        stockFormat = setting.value as String
                    }
                }

                "woocommerce_review_rating_verification_required" -> {
                    if (setting.value is String) {
                        // The write-review entry is shown for "no" and hidden for any other
                        // string; a missing setting leaves the layout's own visibility.
                        if (setting.value == "no") {
                            binding.llWriteReview.visibility = View.VISIBLE
                        } else {
                            binding.llWriteReview.visibility = View.GONE
                        }
                    }
                }

                "woocommerce_cart_redirect_after_add" -> {
                    if (setting.value is String) {
                        redirectToCartAfterAdd = setting.value == "yes"

                    }
                }
            }
        }

        // The review section's three views follow reviewsEnabled before any review request is
        // made.
        CommonUtils.setVisible(binding.llReviews, reviewsEnabled)
        CommonUtils.setVisible(binding.viewReviews, reviewsEnabled)
        CommonUtils.setVisible(binding.clSeeAllReviews, reviewsEnabled)

        // This block runs only when viewModel.product is already set, as it is after the
        // stored-product path above. On the fetch path, the details observer sets the product
        // later and does not repeat these requests.
        if (viewModel.isProductInitialized()) {
            if (reviewsEnabled) {
                fetchProductReviews(viewModel.product.id)
            }

            // When the stored item is a variation (parent_id not null and not 0), its own id
            // becomes the variation to select and its parent is fetched. Otherwise the product's
            // default variation is selected. For example, parent 10 with id 12 fetches 10 and
            // selects 12 once the variations arrive.
            if (viewModel.product.parent_id != null && viewModel.product.parent_id != 0) {
                selectedVariationId = viewModel.product.id
                fetchProductDetails(viewModel.product.parent_id!!)
            } else {
                selectedVariationId = viewModel.product.ams_default_variation_id
                fetchProductDetails(viewModel.product.id)
            }

            // Related products appear only when this setting is present and parses to an enabled
            // int. When the setting is null, neither list is shown or hidden here.
            if(defaultData.theme?.app_settings?.product_settings?.show_related_products_bool != null) {
                if (defaultData.theme?.app_settings?.product_settings?.show_related_products_bool?.run { this.toInt().isEnabled() } == true) {

                    defaultData.theme?.app_settings?.product_settings?.let { productSettings ->
                        if (productSettings.filter_related_products_by_on_detail_page.isNullOrEmpty() || productSettings.filter_related_products_by_on_detail_page == "default") {
                            // In the default mode, the product's related_ids are requested as an
                            // include list, so [4, 9, 15] becomes include=4,9,15. The results fill
                            // rvRelatedProducts through the relatedProductsData observer.
                            val categories = viewModel.product.related_ids!!
                            var catNames = ""
                            binding.productsView.visibility = View.GONE
                            binding.rvRelatedProducts.visibility = View.VISIBLE
                            categories.forEachIndexed { index, it ->
                                catNames += "${it}"
                                if (index != categories.size - 1)
                                    catNames += ","
                            }
                            viewModel.getRelatedProducts("${defaultData.api_version_info?.api_ams_wc_get_products?.apiUrl!!}?include=${catNames}")

                        } else {
                            // In the other modes, the products view pages a category search sorted
                            // by the store's default catalog order. Category ids and URL-encoded
                            // names are each joined with ", ", and featured=true is appended when
                            // the mode is featured.
                            val isFeatured =
                                productSettings.filter_related_products_by_on_detail_page == "featured"

                            binding.productsView.visibility = View.VISIBLE
                            binding.rvRelatedProducts.visibility = View.GONE

                            if (ApiData.instance == null)
                                ApiData.instance = ApiData()
                            val sorting = ShopUtils.getDefaultCatalogOrder(
                                ApiData.instance!!.getSettingsData(
                                    requireContext()
                                )
                            )
                            val orderBy = sorting.first as String
                            val order = sorting.second as String

                            val categories = viewModel.product.categories
                            var catNames = ""
                            var catIds = ""
                            categories?.also {
                                catIds = it.joinToString(", ", transform = CategoryIdMapper)
                                catNames = it.mapNotNull(CategoryNameMapper).joinToString(", ")
                            }

                            val filterUrl =
                                "${defaultData.api_version_info?.api_ams_wc_get_search_products?.apiUrl}?category=${catIds}&category_title=${Uri.encode(catNames)}&order=${order}&orderby=${orderBy}"

                            val url = if (isFeatured) "$filterUrl&featured=true"
                            else filterUrl

                            with(binding.productsView) {
                                setFilterSortHidden(true, true)
                                headerView?.visibility = View.GONE
                                setListener(this@ProductDetailFragment)
                            }

                            // Pages hold 20 items. The page size, data, URL and listener are set
                            // on the view model before the two coroutines start on the lifecycle
                            // scope, so loading and refreshing read them once running.
                            val paginationIn = hashMapOf<String, Any>("limit" to 20)
                            viewModel.apply {
                                paginationParams = paginationIn
                                defaultData = this@ProductDetailFragment.defaultData
                                relatedProductsUrl = url
                                relatedProductsListener = this@ProductDetailFragment
                            }
                            lifecycleScope.launch { RelatedProductsPageLoadCoroutine(this@ProductDetailFragment)() }
                            lifecycleScope.launch { RelatedProductsRefreshCoroutine(this@ProductDetailFragment)() }
                        }
                    }

                } else {
                    CommonUtils.hide(binding.productsView)
                    CommonUtils.hide(binding.rvRelatedProducts)
                }
            }
        }

        // Reward settings are requested only when the points-and-rewards plugin is listed among
        // the active plugins.
        val activePlugins=defaultData.active_plugins
        if(activePlugins.any { it.plugin=="woocommerce-points-and-rewards/woocommerce-points-and-rewards.php" }){
            viewModel.getProductRewardsEx(defaultData.api_version_info?.api_ams_wc_get_pr_settings?.apiUrl!!)
        }
        // Both review entries pass reviewedProductId, so reviews for a chosen variation go to its
        // parent product.
        binding.clSeeAllReviews.setOnClickListener {
            navigateTo(ReviewRatingFragment().apply { arguments = Bundle().apply { putInt("product_id", reviewedProductId()) } })
        }
        binding.llWriteReview.setOnClickListener {
            navigateTo(AddReviewFragment().apply { arguments = Bundle().apply { putInt("product_id", reviewedProductId()) } })
        }

        // Once the page scrolls past the bottom of the add button, the title bar shows its cart
        // button; scrolling back above that point removes it.
        binding.nestedScrollView.viewTreeObserver.addOnScrollChangedListener {
            if (binding.nestedScrollView.scrollY > binding.btnAddCart.bottom) binding.amsTitleBar.setRightButton(
                AMSTitleBar.RightButton.CART
            )
            else binding.amsTitleBar.setRightButton(AMSTitleBar.RightButton.NONE)
        }


        // The minus button is handled by a ClickDispatcher built with this fragment.
        binding.ivSubtractQuantity.setOnClickListener(ClickDispatcher(4, this))
        binding.ivAddQuantity.setOnClickListener {
            // A blank or non-numeric quantity counts as 0, so + then gives 1.
            val quantity = binding.tvProductQuantity.text.toString().toIntOrNull() ?: 0
            binding.tvProductQuantity.setText((quantity + 1).toString())
        }

        binding.tvProductQuantity.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Keeps the quantity at 1 or more. Empty text disables the add button and shows it at
            // half opacity. A number below 1, such as "0", is replaced with "1", which fires this
            // watcher once more with valid text.
            override fun afterTextChanged(s: Editable?) {
                if (bindingOf(this@ProductDetailFragment).tvProductQuantity.text.toString().isNotEmpty()) {
                    bindingOf(this@ProductDetailFragment).btnAddCart.isEnabled = true
                    bindingOf(this@ProductDetailFragment).btnAddCart.alpha = 1.0f
                    if (bindingOf(this@ProductDetailFragment).tvProductQuantity.text.toString().toInt() < 1) {
                        bindingOf(this@ProductDetailFragment).tvProductQuantity.setText("1")
                    }
                } else {
                    bindingOf(this@ProductDetailFragment).btnAddCart.isEnabled = false
                    bindingOf(this@ProductDetailFragment).btnAddCart.alpha = 0.5f
                }

            }

        })

        detailViewModel.refreshReviews.observe(viewLifecycleOwner) { productID ->
            fetchProductReviews(productID)
        }

        // The option chosen in the option list picks the variation of the values now chosen.
        detailViewModel.variantOptions.observe(viewLifecycleOwner) { (_, option) ->
            val attribute = choosingAttribute
            // The post that bindAttributes makes on a row tap also arrives here, carrying the
            // attribute's current value. choosingAttribute is set just before that post, so the
            // current value is selected again before the option list opens. Afterwards the choice
            // is recorded, the variation maps are rebuilt, filtering binds the matching variation,
            // and the rows are redrawn to show the new value.
            if (attribute != null && option != null && ::variationsList.isInitialized) {
                viewModel.selectAttribute(attribute, option)
                viewModel.prepareVariations(viewModel.product, variationsList) { chosenAttributes, variationMaps ->
                    filterVariationsByAttributes(0, chosenAttributes, variationMaps)
                }
                bindAttributes()
            }
        }

        // On success, the fetched product replaces viewModel.product and is bound again. A
        // variable product hides its own quantity row and add button and requests up to 100
        // variations, which then set the price and the button through bindVariation. Loading and
        // failure states change nothing here.
        viewModel.productDetails.observe(viewLifecycleOwner) {
            if (it is Resource.Success) {
                val product = it.value as Value
                productViewModelOf(this).product = product
                bindProduct(product)
                if (product.type == "variable") {
                    isVariable = true
                    binding.llCartCount.visibility = View.GONE
                    binding.btnAddCart.visibility = View.GONE

                    viewModel.getVariations(
                        "${defaultData.api_version_info?.api_ams_wc_get_products?.apiUrl!!}/${viewModel.product.id}/variations?per_page=100")
                }else{
                    if(defaultData.theme?.app_settings?.general_settings?.disable_login_signup_module?.run { 1 == this }!!){
                       binding.llCartCount.visibility=View.GONE
                       binding.btnAddCart.visibility=View.GONE
                    }

                }
            }
        }

        viewModel.variationsData.observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Success -> {
                    // The variations are stored first, because the option observer and the filter
                    // both read variationsList.
                    variationsList = it.value as VariationsData
                    viewModel.prepareVariations(viewModel.product, variationsList) { chosenAttributes, variationMaps ->
                        filterVariationsByAttributes(0, chosenAttributes, variationMaps)
                    }
                    bindAttributes()
                    // This bind runs after the filter, so when selectedVariationId matches a
                    // variation, it replaces whatever the filter picked.
                    val filter = (it.value as VariationsData).filter { variation -> variation.id == selectedVariationId }
                    if (filter.isNotEmpty())
                        bindVariation(filter.first())
                }
                else -> {
                    // A variations request that does not succeed leaves the product with no way to
                    // be added, so both cart controls are hidden.
                    bindingOf(this).llCartCount.visibility = View.GONE
                    binding.btnAddCart.visibility = View.GONE
                }
            }
        }

        viewModel.relatedProductsData.observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Success -> {
                    // Each related row opens a new detail screen after storing its product in
                    // ApiData, which is the path onViewCreated tries first.
                    val products = it.value as ArrayList<Value>
                    if (products.isNotEmpty()) {
                        binding.viewRelatedProducts.visibility=View.VISIBLE
                        with(binding.rvRelatedProducts) {
                            visibility = View.VISIBLE
                            layoutManager = LinearLayoutManager(requireContext())
                            adapter = GenericAdapter(R.layout.layout_item_related_product_linear, products) { itemView, product ->
                                bindRelatedProduct(itemView, product)
                                itemView.setOnClickListener {
                                    if (ApiData.instance == null)
                                        ApiData.instance = ApiData()
                                    ApiData.instance!!.setProductDetails(requireContext(), product, "")
                                    val fragment = ProductDetailFragment().apply {
                                        arguments = Bundle().apply {
                                            putInt("product_id", product.id)
                                        }
                                    }
                                    navigateTo(fragment)
                                }
                            }
                        }
                    }
                }
                else -> {
                    binding.viewRelatedProducts.visibility=View.GONE
                    binding.rvRelatedProducts.visibility=View.GONE
                }
            }
        }
        viewModel.reviewsData.observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Success -> {
                    // The summary shows the product's own average rating rather than one computed
                    // from the fetched reviews, and the list shows whatever reviews came back (at
                    // most three).
                    val reviews = it.value as ReviewData
                    val averageRating =
                        CommonUtils.formatDecimal(viewModel.product.average_rating, "%.1f").toString()
                    binding.tvTotalRating.text = averageRating
                    binding.rbProductRating.rating =
                        CommonUtils.ratingToFloat(viewModel.product.average_rating)
                    binding.tvReviews.setOnClickListener {
                        navigateTo(AddReviewFragment().apply { arguments = Bundle().apply { putInt("product_id", reviewedProductId()) } })
                    }
                    with(binding.rvReviews) {
                        layoutManager = LinearLayoutManager(requireContext())
                        adapter = GenericAdapter(R.layout.layout_item_review, reviews) { itemView, review -> bindReview(itemView, review) }
                    }
                }
                else -> {
                    binding.viewReviews.visibility=View.GONE
                    binding.llReviews.visibility=View.GONE
                }
            }
        }

        viewModel.pointsAndRewards.observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Success -> {
                    // Points follow the earn ratio "left:right". When on sale, the price used is
                    // the sale price, falling back to the regular price and then price; otherwise
                    // it is price. A sale price of "0.0", or a value that fails to parse, leaves 0
                    // with no fallback. If both sides are equal, the price itself is rounded;
                    // otherwise price / (right / left) is rounded with the store's rounding mode.
                    // For example, ratio 1:2 at price 30 gives 30 / 2 = 15 before rounding.
                    val rewardData = it.value as RewardsData
                    val price = viewModel.product.sale_price
                    val regularPrice = viewModel.product.regular_price
                    val onPrice = viewModel.product.price
                    val isOnSale = viewModel.product.on_sale
                    var dPrice = 0.0
                    when (isOnSale) {
                        true -> {
                            if (!price.isNullOrEmpty()) {
                                if (price != "0.0") {
                                    try {
                                        dPrice = price.toDouble()
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            } else if (!regularPrice.isNullOrEmpty()) {
                                try {
                                    dPrice = regularPrice.toDouble()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            } else if (!onPrice.isNullOrEmpty()) {
                                try {
                                    dPrice = onPrice.toDouble()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            } else {
                                print("Logic is wrong")
                            }
                        }
                        false -> {
                            if (!onPrice.isNullOrEmpty()) {
                                if (onPrice != "0.0") {
                                    try {
                                        dPrice = onPrice.toDouble()
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                        }
                    }
                    val rewardBalance =
                        rewardData.wc_points_rewards_earn_points_ratio.split(":")
                    val leftVal =
                        CommonUtils.formatDecimal(rewardBalance[0], "%.2f")
                    val rightVal =
                        CommonUtils.formatDecimal(rewardBalance[1], "%.2f")
                    var points = 0
                    if (leftVal == rightVal) {
                        points = CommonUtils.roundPoints(
                            dPrice,
                            rewardData.wc_points_rewards_earn_points_rounding
                        )
                    } else {
                        val pointsToBeEarned =
                            (rightVal / leftVal)
                        val amt = dPrice / pointsToBeEarned
                        points = CommonUtils.roundPoints(
                            amt,
                            rewardData.wc_points_rewards_earn_points_rounding
                        )
                    }
                    // A points-earned meta entry on the product replaces the computed points, as
                    // an Int or as a numeric String.
                    val metaDatas = viewModel.product.meta_data
                    if (!metaDatas.isNullOrEmpty()) {
                        val filteredMetaData =
                            metaDatas.filter { meta -> meta.key == "_wc_points_earned" }
                        if (filteredMetaData.isNotEmpty()) {
                            val value = filteredMetaData.first().value
                            if (value is Int) {
                                points = value
                            } else if (value is String) {
                                points = value.toInt()
                            }
                        }
                    }
                    // An empty store message hides the row and leaves rewardPoints unchanged.
                    // Otherwise {points} and {points_label} are replaced with coloured HTML, and
                    // the result is rendered as compact HTML.
                    if (rewardData.wc_points_rewards_single_product_message.isEmpty()) {
                        binding.llRewards.visibility = View.GONE
                    } else {
                        binding.llRewards.visibility = View.VISIBLE
                        var msg = rewardData.wc_points_rewards_single_product_message
                        msg = msg.replace(
                            "{points}",
                            "<font color=#58d16c>" + points + "</font>"
                        )
                        msg = msg.replace(
                            "{points_label}",
                            "<strong> <font color=#58d16c> Points </font></strong>"
                        )
                        binding.tvRewards.text = Html.fromHtml(msg, Html.FROM_HTML_MODE_COMPACT)
                        rewardPoints = points
                    }

                }
                else -> {
                    bindingOf(this).llRewards.visibility = View.GONE
                }
            }
        }
        // The badge is set once now and again each time cartUpdated turns true.
        updateCartBadge()
        detailViewModel.cartUpdated.observe(viewLifecycleOwner) { cartUpdated ->
            if (cartUpdated) {
                updateCartBadge()
            }
        }

        val monetization1= defaultData.theme?.app_monetization?.implementation_version
        // For monetization version "1" or none, if the product-page toggle is 1, only the first
        // configured ad unit is requested, with the top and bottom slots passed for its position.
        if(monetization1.isNullOrEmpty() || monetization1 == "1") {
            val androidMonetization = defaultData.theme?.app_monetization?.android
            if (androidMonetization?.product_detail_page_toggle?.toInt() == 1) {
                val adNodes = androidMonetization.product_detail_page_ads
                if (adNodes != null && adNodes.isNotEmpty()) {
                    val ad = adNodes.first()
                    AdHelper.getBannerAds(
                        requireActivity(),
                        ad.ad_unit_id,
                        ad.ad_position,
                        binding.llAdTop,
                        binding.llAdBottom
                    ) {}
                }
            }
        }
    }

    /**
     * Opens a tapped related product only when exactly one loaded entry has its id, and that id
     * string must parse as an Int. If the web-view setting is unset, or set to anything other than
     * 1, the product is stored in ApiData and a new detail screen opens. If it is 1, a product
     * with a permalink opens that page in WebViewFragment instead.
     */
    fun onItemClick(productListItem: ProductItem) {
        val filteredList = relatedProducts.filter { product -> product.id.toString() == productListItem.id }
        if (filteredList.isNotEmpty() && filteredList.size == 1) {
            val product = filteredList[0]

            val productId: Int =
                Integer.parseInt(productListItem.id!!)

            if (ApiData.instance == null)
                ApiData.instance = ApiData()

            val flag = ApiData.instance!!.getDefaultData(requireContext()).theme?.app_settings?.product_settings?.enable_web_view_interface_bool

            when(flag){
                null ->{
                    if (ApiData.instance == null)
                        ApiData.instance = ApiData()
                    ApiData.instance!!.setProductDetails(
                        requireContext(),
                        product, ""
                    )
                    val fragment = ProductDetailFragment().apply {
                        arguments = Bundle().apply {
                            putInt("product_id", productId)
                        }
                    }
                    navigateTo(fragment)
                }
                else ->{
                    if (ApiData.instance == null)
                        ApiData.instance = ApiData()
                    when(ApiData.instance!!.getDefaultData(requireContext()).theme?.app_settings?.product_settings?.enable_web_view_interface_bool?.toInt()){
                        null -> {}
                        1->{
                            if(product.permalink.isNullOrEmpty()){
                                if (ApiData.instance == null)
                                    ApiData.instance = ApiData()
                                ApiData.instance!!.setProductDetails(
                                    requireContext(),
                                    product, ""
                                )
                                val fragment = ProductDetailFragment().apply {
                                    arguments = Bundle().apply {
                                        putInt("product_id", productId)
                                    }
                                }
                                navigateTo(fragment)
                            }
                            else {
                                val fragment = WebViewFragment().apply {
                                    arguments = Bundle().apply {
                                        putString("url", product.permalink)
                                    }
                                }
                                navigateTo(fragment)
                            }
                        }
                        else->{
                            if (ApiData.instance == null)
                                ApiData.instance = ApiData()
                            ApiData.instance!!.setProductDetails(
                                requireContext(),
                                product, ""
                            )
                            val fragment = ProductDetailFragment().apply {
                                arguments = Bundle().apply {
                                    putInt("product_id", productId)
                                }
                            }
                            navigateTo(fragment)
                        }
                    }
                }
            }
        }
    }

    /**
     * Appends each page and sizes the related list from the total count: 350 px per product for
     * one to four (three gives 1050), and 600 dp for zero or for five and more. The list is hidden
     * only when a delivery is empty while nothing has been collected yet.
     */
    override fun onProductsReceived(products: List<Value>?) {
        if(products.isNullOrEmpty() && relatedProducts.isEmpty()){
            binding.llRelatedProducts.visibility=View.GONE
        }
        relatedProducts.addAll(products ?: ArrayList())
        val params = binding.llRelatedProducts.layoutParams
        when (relatedProducts.size) {
            1 -> params.height = 350
            2 -> params.height = 700
            3 -> params.height = 1050
            4 -> params.height = 1400
            else -> params.height = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 600f,
                requireContext().resources.displayMetrics
            ).toInt()
        }
        binding.llRelatedProducts.layoutParams = params
    }

    /**
     * Sets the add button from the bound item, which is the product or a variation. With no price
     * at all, the button reads unavailable, except for an external product with a URL. With a
     * price, the checks run in order: external with URL, then external without URL, then null
     * status, then a status other than publish, then not purchasable, then not out of stock, and
     * out of stock is the remaining case. The inStock value decided here gates the click.
     */
    fun updateAddToCartButton(value: Value) {
        val canAddToCart = !(value.price.isNullOrEmpty() &&
                value.regular_price.isNullOrEmpty() &&
                value.sale_price.isNullOrEmpty())
        var inStock = false
        if (canAddToCart) {
            CommonUtils.show(binding.btnAddCart)
            // purchasable arrives as the String "1", the Int 1 or a Boolean; a value of any other
            // type counts as not purchasable.
            val check = when (value.purchasable) {
                is String -> value.purchasable == "1"
                is Int -> value.purchasable == 1
                is Boolean -> value.purchasable as Boolean
                else -> false
            }
            // An external product with a URL shows its own button text, or the buy text if it has
            // none, and counts as addable.
            if (value.type == "external" && value.external_url.isNotEmpty()) {
                CommonUtils.hide(binding.llCartCount)
                if (!value.button_text.isNullOrEmpty())
                    binding.btnAddCart.setButtonText(value.button_text)
                else
                    binding.btnAddCart.setButtonText(getString(R.string.buy_product))
                inStock = true
            } else if (value.type == "external") {
                CommonUtils.hide(binding.btnAddCart)
                CommonUtils.hide(binding.llCartCount)
            } else if (value.status == null) {
                CommonUtils.hide(binding.llCartCount)
                binding.btnAddCart.setButtonText(
                    getString(R.string.product_not_unavailable)
                )
                // The disabled look is one colour stop at angle 0, written into the shared
                // ColorConfig.Builder fields, which keep these values for later builds.
                val colorList = ArrayList<ColorItem>()
                val colorItem = ColorItem()
                colorItem.colorCode = "#a1a1a1"
                colorItem.percentage = 1.0f
                colorList.add(colorItem)
                ColorConfig.Builder.angle = 0.0f
                ColorConfig.Builder.type = 1
                ColorConfig.Builder.colors = colorList
                binding.btnAddCart.setButtonColor(ColorConfig.Builder.build(), 2F)
            } else if (value.status != "publish") {
                CommonUtils.show(binding.llCartCount)
                binding.btnAddCart.setButtonText(getString(R.string.product_not_unavailable))
                val colorList = ArrayList<ColorItem>()
                val colorItem = ColorItem()
                colorItem.colorCode = "#a1a1a1"
                colorItem.percentage = 1.0f
                colorList.add(colorItem)
                ColorConfig.Builder.angle = 0.0f
                ColorConfig.Builder.type = 1
                ColorConfig.Builder.colors = colorList
                binding.btnAddCart.setButtonColor(ColorConfig.Builder.build(), 2F)
            } else if (!check) {
                CommonUtils.hide(binding.llCartCount)
                binding.btnAddCart.setButtonText(getString(R.string.product_not_unavailable))
                val colorList = ArrayList<ColorItem>()
                val colorItem = ColorItem()
                colorItem.colorCode = "#a1a1a1"
                colorItem.percentage = 1.0f
                colorList.add(colorItem)
                ColorConfig.Builder.angle = 0.0f
                ColorConfig.Builder.type = 1
                ColorConfig.Builder.colors = colorList
                binding.btnAddCart.setButtonColor(ColorConfig.Builder.build(), 2F)
            } else if (value.stock_status != "outofstock") {
                // sold_individually is read from viewModel.product rather than from the bound
                // item, and it only decides whether the quantity row shows.
                if (viewModel.product.sold_individually) {
                    CommonUtils.hide(binding.llCartCount)
                    binding.btnAddCart.setButtonText(getString(R.string.add_to_cart))
                    inStock = true
                } else {
                    CommonUtils.show(binding.llCartCount)
                    binding.btnAddCart.setButtonText(getString(R.string.add_to_cart))
                    inStock = true
                }
            } else {
                CommonUtils.hide(binding.llCartCount)
                binding.btnAddCart.setButtonText(getString(R.string.out_of_stock))
                val colorList = ArrayList<ColorItem>()
                val colorItem = ColorItem()
                colorItem.colorCode = "#a1a1a1"
                colorItem.percentage = 1.0f
                colorList.add(colorItem)
                ColorConfig.Builder.angle = 0.0f
                ColorConfig.Builder.type = 1
                ColorConfig.Builder.colors = colorList
                binding.btnAddCart.setButtonColor(ColorConfig.Builder.build(), 2F)
            }

        } else {
            binding.llCartCount.visibility = View.GONE
            // This branch reads the external type and URL from viewModel.product but takes the
            // button text from the bound item.
            if (viewModel.product.type == "external" && viewModel.product.external_url.isNotEmpty()) {
                if (!value.button_text.isNullOrEmpty())
                    binding.btnAddCart.setButtonText(value.button_text)
                else
                    binding.btnAddCart.setButtonText(getString(R.string.buy_product))
                inStock = true
            } else {
                if (value.type == "external") {
                    binding.btnAddCart.visibility = View.GONE
                } else {
                    binding.btnAddCart.visibility = View.VISIBLE
                }
                binding.btnAddCart.setButtonText(getString(R.string.product_not_unavailable))
                val colorList = ArrayList<ColorItem>()
                val colorItem = ColorItem()
                colorItem.colorCode = "#a1a1a1"
                colorItem.percentage = 1.0f
                colorList.add(colorItem)
                ColorConfig.Builder.angle = 0.0f
                ColorConfig.Builder.type = 1
                ColorConfig.Builder.colors = colorList
                binding.btnAddCart.setButtonColor(ColorConfig.Builder.build(), 2F)
            }
        }
        if(defaultData.theme?.app_settings?.general_settings?.disable_login_signup_module?.run { 1 == this }!!){
            binding.llCartCount.visibility=View.GONE
            binding.btnAddCart.visibility=View.GONE
        }
        // The listener is replaced on every call, so it uses this call's item and inStock; while
        // the item is unavailable, taps do nothing.
        binding.btnAddCart.setOnClickListener {
            if (inStock) {
                addVariantToCart(value)
            }
        }
    }

    /**
     * Callbacks from the related-products view and filter bar that this screen does not use.
     */
    override fun onProductsLoaded(items: List<ProductItem>?) { }

    override fun clearProducts() { }

    override fun hideProgress() { }

    override fun openFilter() {
    }

    override fun showSortDialog() {
    }

    @SuppressLint("SetTextI18n")
    fun bindProduct(product: Value) {

        adapter.run {
            items = product.images ?: ArrayList()
            Logger.log("Adapter","on list updated with list size ${items.size}")
            notifyDataSetChanged()
        }

        if (!product.images.isNullOrEmpty()) {
            imageUrl =
                if (product.images?.get(0)?.medium.isNullOrEmpty()) product.images?.get(0)?.src ?: "" else product.images?.get(
                    0
                )?.medium ?: ""
        }

        if(product.name.isNullOrEmpty()==false) {
            val title = Html.fromHtml(product.name ?: "", 0).toString()
            binding.tvProductTitle.text = title
        }


        val tempPrice = ShopUtils.getDisplayPrices(product, defaultData)
        // Each display price has the HTML-decoded currency symbol removed and is parsed as a
        // float, giving 0 when it cannot be parsed. For example, with the symbol "$", "$12.50"
        // becomes "12.50" and parses to 12.5. The number is then formatted with the store's
        // decimal count and separator, and the symbol is added back in front.
        var actualPrice = ShopUtils.getDisplayPrices(product, defaultData).first.replace(
            Html.fromHtml(
                defaultData.currency_symbol ?: ""
                , Html.FROM_HTML_MODE_COMPACT
            )
                .toString(), ""
        )
        var regularPrice = ShopUtils.getDisplayPrices(product, defaultData).second.replace(
            Html.fromHtml(
                defaultData.currency_symbol ?: ""
                , Html.FROM_HTML_MODE_COMPACT
            )
                .toString(), ""
        )

        // The decimal separator defaults to "." and is decoded from HTML; the decimal count
        // defaults to 0 when missing or not an integer.
        val decSeparator = settingsData?.filter{ it.id == "woocommerce_price_decimal_sep" }
        var decSeparatorValue = (decSeparator?.firstOrNull()?.value ?: ".").toString()
        decSeparatorValue = Html.fromHtml(decSeparatorValue, Html.FROM_HTML_MODE_COMPACT).toString()
        val actualPriceValue = actualPrice.toFloatOrNull() ?: 0f
        val regularPriceValue = regularPrice.toFloatOrNull() ?: 0f

        val decimal = settingsData?.filter { it.id == "woocommerce_price_num_decimals" }
        val decimalValue = decimal?.firstOrNull()?.value
        val finalDecimal = decimalValue.toString().toIntOrNull() ?: 0


        actualPrice =
            Html.fromHtml(defaultData.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT)
                .toString() + FlagUtils.formatNumber(
                actualPriceValue,
                finalDecimal,
                decSeparatorValue
            ).replace(".", decSeparatorValue)
        regularPrice =
            Html.fromHtml(defaultData.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT)
                .toString() + FlagUtils.formatNumber(
                regularPriceValue,
                finalDecimal,
                decSeparatorValue
            ).replace(".", decSeparatorValue)


        // The old price is shown struck through only when there is one and the product is on sale.
        if ((tempPrice.first as String).isNotEmpty() && product.on_sale) {
            CommonUtils.show(binding.tvOldPrice)
            CommonUtils.setStrikeThroughText(binding.tvOldPrice, actualPrice)
        } else {
            CommonUtils.hide(binding.tvOldPrice)
        }

        binding.tvNewPrice.text = regularPrice


        val priceData =
            ShopUtils.getStockStatus(this.requireContext(), product, stockFormat)
        // getStockStatus returns the message and whether it counts as in stock; an empty message
        // leaves the label as it was.
        if (!priceData.first.isNullOrEmpty())
            if (priceData.second as Boolean)
                showInStockMessage(priceData.first!!)
            else
                showOutOfStockMessage(priceData.first!!)

        if (reviewsEnabled && reviewRatingEnabled) {
            CommonUtils.show(binding.rbProduct)
            CommonUtils.show(binding.tvReviewCount)
            val rating = CommonUtils.ratingToFloat(product.average_rating)
            binding.rbProduct.rating = rating
            val ratingCount = "(${product.rating_count})"
            binding.tvReviewCount.text = ratingCount
        } else {
            CommonUtils.hide(binding.rbProduct)
            CommonUtils.hide(binding.tvReviewCount)
        }

        // The short description is always loaded, even when empty, while the long one and its
        // divider are hidden when empty.
        loadHtmlContent(binding.webShortDescription, product.short_description)

        if (product.description.isNotEmpty()) {
            CommonUtils.show(binding.webLongDescription)
            CommonUtils.show(binding.viewLongDescription)
            loadHtmlContent(binding.webLongDescription, product.description)
        } else {
            CommonUtils.hide(binding.webLongDescription)
            CommonUtils.hide(binding.viewLongDescription)
        }

        // When this setting is unset, nothing in this section changes visibility. When it is
        // enabled, each visible attribute with options gets a row listing them: one per line when
        // the list-layout setting is 1, otherwise separated by ", ".
        defaultData.theme?.app_settings?.product_settings?.show_additional_information_bool?.also {
            if (it.toInt().isEnabled()) {
                if (product.attributes.isNullOrEmpty()) {
                    CommonUtils.hide(binding.llAdditionalInfo)
                    CommonUtils.hide(binding.viewAdditionalInfo)
                } else {
                    CommonUtils.show(binding.viewAdditionalInfo)
                    CommonUtils.show(binding.llAdditionalInfo)
                    // The container is cleared first so that a repeated bind does not duplicate
                    // the rows.
                    binding.llAdditionalInfoContainer.removeAllViews()
                    product.attributes!!.forEach {
                        if (it.visible && it.options.isNotEmpty()) {
                            val tempView =
                                layoutInflater.inflate(
                                    R.layout.layout_item_addition_info,
                                    binding.llAdditionalInfoContainer,
                                    false
                                )
                            binding.llAdditionalInfoContainer.addView(tempView)
                            val tvHeader =
                                tempView.findViewById<TextView>(R.id.tv_label)
                            val tvDescription =
                                tempView.findViewById<TextView>(R.id.tv_description)
                            tvHeader.text = it.name.toString()

                            val separator =
                                if (defaultData.theme?.app_settings?.product_settings?.show_additional_information_as_list_on_detail_page?.run{ 1 == this } == true)
                                    "\n"
                                else
                                    ", "
                            tvDescription.text = it.options.joinToString(separator) { option -> option.toString() }

                        }
                    }
                }
            } else {
                CommonUtils.hide(binding.llAdditionalInfo)
                CommonUtils.hide(binding.viewAdditionalInfo)
            }
        }
        product.sku.apply {
            if(isNullOrEmpty()){
                binding.clSku.visibility=View.GONE
            }
            else{
                binding.clSku.visibility=View.VISIBLE
                binding.tvSkuValue.text=product.sku
            }
        }

        // This runs last so the button matches this product; a later bindVariation call overrides
        // it.
        updateAddToCartButton(product)
    }

    /**
     * Shows a chosen variation on top of the product: its images if it has any, prices formatted
     * by ShopUtils, the stock label, the add button and the variation's own description. Whether
     * the old price shows depends on the parent product's on_sale, not the variation's.
     */
    fun bindVariation(product: Value) {
        if (!product.images.isNullOrEmpty()) {
            adapter.items = product.images
            adapter.notifyDataSetChanged()
            imageUrl = product.images[0].medium ?: ""
        }
        val tempPrice = ShopUtils.getDisplayPrices(product, defaultData)
        if ((tempPrice.first as String).isNotEmpty() && viewModel.product.on_sale) {
            binding.tvOldPrice.visibility = View.VISIBLE
            val oldPrice =
                ShopUtils.formatPrice(requireContext(), tempPrice.first as String)
            binding.tvOldPrice.paintFlags = binding.tvOldPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            binding.tvOldPrice.text = oldPrice
        } else {
            binding.tvOldPrice.visibility = View.GONE
        }

        val newPrice = ShopUtils.formatPrice(requireContext(), tempPrice.second as String)
        binding.tvNewPrice.text = newPrice

        val priceData =
            ShopUtils.getStockStatus(requireContext(), product, stockFormat)
        if (!priceData.first.isNullOrEmpty()) {
            if (priceData.second as Boolean)
                showInStockMessage(priceData.first!!)
            else
                showOutOfStockMessage(priceData.first!!)
        }

        updateAddToCartButton(product)
        if (product.description.isNotEmpty()) {
            binding.viewVariableDescription.visibility = View.VISIBLE
            binding.webVariableDescription.visibility = View.VISIBLE
            loadHtmlContent(binding.webVariableDescription, product.description)
        } else {
            binding.viewVariableDescription.visibility = View.GONE
            binding.webVariableDescription.visibility = View.GONE
        }
    }

    /** The variable product's attributes with their chosen values; a tap lists an attribute's options to choose from. */
    fun bindAttributes() {
        // The rows come from selectedAttributes and are rebuilt on each call. A tap records the
        // attribute in choosingAttribute and posts its options and current value to the shared
        // view model. It then opens VariationSelectionFragment with the attribute's name as title,
        // and the chosen option comes back through the variantOptions observer.
        attributeAdapter = GenericAdapter(R.layout.layout_item_variation_attribute, viewModel.selectedAttributes()) { itemView, attribute ->
            itemView.findViewById<TextView>(R.id.tv_attribute).text = AttributeSummaryMapper(attribute)
            itemView.setOnClickListener {
                choosingAttribute = attribute.name
                detailViewModel.variantOptions.value = Pair(attribute.options, attribute.defaultSelectedValue)
                navigateTo(VariationSelectionFragment().apply {
                    arguments = Bundle().apply { putString("title", attribute.name) }
                })
            }
        }
        binding.rvAttributes.layoutManager = LinearLayoutManager(requireContext())
        binding.rvAttributes.adapter = attributeAdapter
    }

    /** A related product's row: its name and price, and the add, − and + controls of its cart quantity. */
    fun bindRelatedProduct(itemView: View, product: Value) {
        itemView.findViewById<TextView>(R.id.tv_related_name).text = product.name
        itemView.findViewById<TextView>(R.id.tv_related_price).text =
            ShopUtils.formatPrice(requireContext(), ShopUtils.getDisplayPrices(product, defaultData).second)
        val ivAddToCart = itemView.findViewById<ImageView>(R.id.iv_add_to_cart)
        val ivPlus = itemView.findViewById<ImageView>(R.id.iv_plus)
        val ivMinus = itemView.findViewById<ImageView>(R.id.iv_minus)
        val tvQuantity = itemView.findViewById<TextView>(R.id.tv_product_cart_quantity)
        val quantityLayout = itemView.findViewById<RelativeLayout>(R.id.rl_related_quantity)
        // As in the product list, only a simple product in stock goes into the cart from its row.
        quantityLayout.visibility =
            if (product.type == "simple" && product.stock_status == "instock") View.VISIBLE else View.GONE
        // The cart line matched by product id sets up the controls. With no line, the add icon
        // shows and the quantity reads "0"; with a line, minus, quantity and plus show with the
        // stored quantity string.
        val cartQuantity = ApiData.getInstance().getCartItems(requireContext()).firstOrNull { it.value?.id == product.id }?.quantity
        ivAddToCart.visibility = if (cartQuantity == null) View.VISIBLE else View.GONE
        listOf(ivMinus, tvQuantity, ivPlus).forEach { it.visibility = if (cartQuantity == null) View.GONE else View.VISIBLE }
        tvQuantity.text = cartQuantity ?: "0"
        // Each control's listener gets the views it changes, the product and this fragment.
        ivAddToCart.setOnClickListener(AddToCartClickListener(ivAddToCart, ivPlus, ivMinus, tvQuantity, product, this))
        ivPlus.setOnClickListener(QuantityPlusListener(product, tvQuantity, binding.rvRelatedProducts, quantityLayout, this))
        ivMinus.setOnClickListener(QuantityMinusListener(ivPlus, ivMinus, ivAddToCart, tvQuantity, product, this))
    }

    /** A review's row: reviewer, date, stars and text. */
    fun bindReview(itemView: View, review: ReviewDataItem) {
        itemView.findViewById<TextView>(R.id.tv_reviewer).text = review.reviewer
        itemView.findViewById<TextView>(R.id.tv_review_date).text = ShopUtils.formatDisplayDate(review.date_created)
        itemView.findViewById<RatingBar>(R.id.rb_review).rating = review.rating.toFloat()
        // Review text arrives as HTML and is shown decoded to plain text and trimmed.
        itemView.findViewById<TextView>(R.id.tv_review_text).text =
            Html.fromHtml(review.review, Html.FROM_HTML_MODE_COMPACT).toString().trim()
    }

    /** The product the reviews are of: the parent of a chosen variation. */
    fun reviewedProductId(): Int = viewModel.product.parent_id?.takeIf { it != 0 } ?: viewModel.product.id

    /**
     * Counts cart lines, not quantities. The title bar badge is hidden at 0 and shows the count
     * otherwise, and HomeActivity gets the same count; the cast requires HomeActivity to be the
     * host.
     */
    fun updateCartBadge() {
        if (ApiData.instance == null)
            ApiData.instance = ApiData()
        val cartItemCount =
            ApiData.instance!!.getCartItems(requireContext()).size
        if (cartItemCount == 0)
            binding.amsTitleBar.setCartCount(View.GONE, cartItemCount.toString())
        else
            binding.amsTitleBar.setCartCount(View.VISIBLE, cartItemCount.toString())

        (activity as HomeActivity).setCartCount(cartItemCount.toString())
    }

    /**
     * The label is visible only when the message is non-empty. Its in-stock text colour is what
     * addVariantToCart later compares to decide inStock.
     */
    fun showInStockMessage(message: String) {
        binding.tvQuantity.apply {
            if ( message.isNotEmpty()) {
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
            text = message
            setTextColor(requireContext().getColor(R.color.in_stock))
            setBackgroundColor(requireContext().getColor(R.color.in_stock_bg))
        }
    }

    /**
     * Same as the in-stock label, but with the out-of-stock colours, which addVariantToCart reads
     * as not in stock.
     */
    fun showOutOfStockMessage(message: String) {
        binding.tvQuantity.apply {
            if (message.isNotEmpty()) {
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
            text = message
            setTextColor(requireContext().getColor(R.color.out_of_stock))
            setBackgroundColor(requireContext().getColor(R.color.out_of_stock_bg))
        }
    }

    /**
     * Handled by the base class, which is given this fragment.
     */
    override fun onLeftButtonClick(type: AMSTitleBar.LeftButton) {
        handleLeftButtonClick(type, this)
    }

    /**
     * Only the cart button does anything. It shows once the page scrolls past the add button.
     */
    override fun onRightButtonClick(type: AMSTitleBar.RightButton) {
        when (type) {
            AMSTitleBar.RightButton.CART -> {
                navigateTo(CartFragment())
            }
            else ->{}
        }

    }

    /**
     * Handles cart changes from the related-products view. With inCart, a loaded related product
     * whose id matches goes through addOrUpdateCart with the new quantity, and nothing happens if
     * none matches. Without inCart, the event is treated as a tap and onItemClick opens the
     * product.
     */
    override fun onItemCartChanged(
        productItem: ProductItem,
        inCart: Boolean,
        quantity: Int
    ) {
        if (inCart)
            relatedProducts.firstOrNull { it.id.toString() == productItem.id }?.let { addOrUpdateCart(this, it, quantity) }
        else
            onItemClick(productItem)
    }


}
