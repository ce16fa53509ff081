/*
 * Shows a paged product listing with a title bar, optional banner ads, filter and sort controls,
 * and cart controls on each row. onViewCreated reads stored default data and settings from the
 * ApiData singleton and fills queryParams with stock, order and orderby values. It then requests
 * the filter list and calls loadProductData, which hands queryParams to the view model and starts
 * two collectors feeding one paging flow to the list and grid views. Sort, filter and search
 * changes arrive through observers on the activity-scoped FilterSortViewModel; each one updates
 * queryParams or the view model's searchQuery and reloads. Products reported through
 * onProductsReceived are kept in loadedProducts, so row clicks and cart changes can be matched
 * back to full product values by id.
 */
package app.ui

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingData
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.galnozo.wtm.databinding.FragmentProductListBinding
import com.galnozo.wtm.network.ApiData
import com.galnozo.wtm.network.models.asyncDashboard.Value
import com.galnozo.wtm.network.models.cart.CartProductItem
import com.galnozo.wtm.network.models.defaultData.DefaultData
import com.galnozo.wtm.network.models.filterSort.FilterResponse
import com.galnozo.wtm.ui.activities.HomeActivity
import app.viewmodel2.BaseProductFragment
import app.listeners.FilterListener
import app.ui.listeners.ProductItem
import app.ui.listeners.ProductListItemListener
import app.ui.listeners.TitleBarListener
import app.network.ApiService
import app.network.Resource
import app.repository.ProductListRepository
import app.shop.AdHelper
import app.shop.AdManager
import app.shop.ShopUtils
import app.filter.FilterItem
import app.sort.SortDialogFragment
import app.sort.SortDialogListener
import app.sort.SortOption
import app.sort.SortOptionList
import app.viewmodel.CartViewModel
import app.viewmodel.FilterSortViewModel
import app.viewmodel.ProductDetailViewModel
import app.viewmodel.ProductListViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Implements the title bar, row, filter and sort dialog callbacks itself, so postView, the title
 * bar, the view model and SortDialogFragment all report back to this one instance.
 */
class ProductListFragment :
    BaseProductFragment<FragmentProductListBinding, ProductListViewModel, ProductListRepository>(),
    TitleBarListener,
    ProductListItemListener,
    FilterListener,
    SortDialogListener {
    /**
     * True only after the filter list has loaded successfully, and false again after a failure.
     * openFilter checks it before opening the filter screen.
     */
    private var hasLoadedData = false
    /**
     * Request parameters (limit, stock_status, order, orderby). onViewCreated and the selectedSort
     * observer fill them, and loadProductData assigns them to viewModel.filterParams on every
     * reload.
     */
    private val queryParams = hashMapOf<String, Any>()
    /**
     * Set from show_product_search_bool in onViewCreated, and recomputed in onRightButtonClick
     * before it picks the search fragment's argument.
     */
    private var searchEnabled = false
    /** The list's two collectors, started once for each view by loadProductData. */
    private var collectors: Job? = null


    override fun getApplicationInstance(): Application = requireActivity().application

    /**
     * Scans the stored settings for the stock format entry and returns its value paired with the
     * context. The loop does not stop at a match, so a later matching entry overrides an earlier
     * one. When settings are null or nothing matches, the string stays empty.
     */
    override fun getStockFormatPair(): Pair<String, Context> {
        // Creates the ApiData singleton lazily before use, so the !! on the next access cannot
        // fail; the same guard comes before each ApiData access in this class.
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        val settingsList = ApiData.instance!!.getSettingsData(requireContext())
        var outOfStockSetting = ""
        settingsList?.let {
            for (i in 0 until it.size) {
                if (it.get(i).id == "woocommerce_stock_format") {
                    outOfStockSetting = it.get(i).value.toString()
                }
            }
        }

        return Pair(outOfStockSetting, requireContext())
    }

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentProductListBinding =
        FragmentProductListBinding.inflate(inflater, container, false)

    override fun getFragmentRepository(): ProductListRepository =
        ProductListRepository(remoteDataSource.buildApi(ApiService::class.java))

    override fun getViewModelClass(): Class<ProductListViewModel> =
        ProductListViewModel::class.java

    /**
     * Clears the products held here and reloads the view's rows with a page size of 20; the
     * collectors start with the view's first load and end with the view.
     */
    fun loadProductData() {
        // Earlier products are dropped because the reloaded paging data reports its products again
        // through onProductsReceived; otherwise row ids could match stale entries.
        loadedProducts.clear()
        binding.postView.clearItems()
        // Every reload asks for pages of 20 items.
        queryParams["limit"] = 20
        viewModel.filterParams = queryParams
        // While this view's collectors are running, only the state set above changes and no second
        // pair is launched; the running collectors keep receiving whatever filterFlow emits.
        if (collectors?.isActive == true) return
        // Launched in the view lifecycle scope, so the job is cancelled when the view is
        // destroyed; a recreated view then finds it inactive and starts a fresh pair.
        collectors = viewLifecycleOwner.lifecycleScope.launch {
            // Two child coroutines are needed because each collect call suspends for as long as
            // the flow runs. One feeds postView's list, the other its grid.
            launch {
                viewModel.filterFlow.collect(ListDataCollector())
            }
            launch {
                viewModel.filterFlow.collect(GridDataCollector())
            }
        }
    }

    /**
     * Returns the activity-scoped model, which other fragments of the same activity share when
     * they obtain it through activityViewModels.
     */
    fun getFilterViewModel(): FilterSortViewModel {
        return filterSortViewModel
    }

    /**
     * Chooses the web or native product screen from enable_web_view_interface_bool. When the flag
     * is absent, the item is stored as the current product details and the native fragment is
     * opened. When it is 1 and the item has a permalink, a WebViewFragment loads that URL. In
     * every other case, such as 0, or 1 with an empty permalink, the native path runs.
     */
    fun openProduct(item: Value, pid: Int) {
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        val defaultData: DefaultData = ApiData.instance!!.getDefaultData(requireContext())
        val enableWebView: Number? =
            defaultData?.theme?.app_settings?.product_settings?.enable_web_view_interface_bool
        if (enableWebView == null) {
            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            ApiData.instance!!.setProductDetails(requireContext(), item, "")
            // buildProductFragment may return null; then nothing is opened, although the product
            // details have already been stored.
            val fragment = (requireActivity() as HomeActivity).buildProductFragment(pid) ?: return
            navigateTo(fragment)

        } else {
            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            // Reads the default data again and re-derives the flag within this branch.
            val defaultData: DefaultData? = ApiData.instance!!.getDefaultData(requireContext())
            val enableWebView: Number? =
                defaultData?.theme?.app_settings?.product_settings?.enable_web_view_interface_bool
            enableWebView?.let {

                // Example: flag 1 with a non-empty permalink opens the web view; flag 1 with a
                // null permalink falls through to the native screen below.
                if (it.toInt() == 1 && !item.permalink.isNullOrEmpty()) {
                    val fragment = WebViewFragment().apply {
                        arguments = Bundle().apply {
                            putString("url", item.permalink.toString())
                        }
                    }
                    navigateTo(fragment)
                    // Returning here keeps the native product screen from opening as well.
                    return
                }
                if (ApiData.instance == null) {
                    ApiData.instance = ApiData()
                }
                ApiData.instance!!.setProductDetails(requireContext(), item, "")

                val fragment = (requireActivity() as HomeActivity).buildProductFragment(pid) ?: return
                navigateTo(fragment)
            }
        }
    }

    /**
     * Hides the badge at zero. The activity's cart count is updated either way.
     */
    fun updateCartBadge() {
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        val cartItemCount = ApiData.instance!!.getCartItems(requireContext()).size
        if (cartItemCount == 0) {
            binding.titleBarPosts.setCartCount(View.GONE, cartItemCount.toString())
        } else {
            binding.titleBarPosts.setCartCount(View.VISIBLE, cartItemCount.toString())
        }
        (activity as HomeActivity).setCartCount(cartItemCount.toString())
    }

    /**
     * Shared with the activity, so sort and filter choices made on other screens reach the
     * observers registered in onViewCreated.
     */
    private val filterSortViewModel: FilterSortViewModel by activityViewModels()

    private val cartViewModel: CartViewModel by activityViewModels()

    /**
     * Used only in onItemCartChanged, where an observer is attached to its isInCart.
     */
    private val detailViewModel: ProductDetailViewModel by activityViewModels()

    /**
     * Order matters here. Settings and arguments fill queryParams before loadProductData runs, so
     * the first load already carries stock_status, order and orderby. The observers are registered
     * after that load.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        viewModel.defaultData = ApiData.instance!!.getDefaultData(requireContext())
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        val defaultData = ApiData.instance!!.getDefaultData(requireContext())

        // The view model calls back into this fragment through listener, for example
        // onProductsReceived, onProductsLoaded, hideProgress and clearProducts.
        viewModel.listener = this

        // Check if monetization setup is needed
        val implementationVersion = defaultData?.theme?.app_monetization?.implementation_version
        // Only one of the two ad setups runs. Any implementation version other than empty or "1"
        // uses AdManager here, and empty or "1" uses the AdHelper block further down.
        if (!implementationVersion.isNullOrEmpty() &&
            implementationVersion != "1"
        ) {
            val adManager = AdManager(requireActivity())
            adManager.showBannerAds(
                requireActivity(),
                defaultData,
                "product_list",
                binding.adView,
                binding.adViewBottom
            )
        }

        binding.postView.setListener(this@ProductListFragment)
        binding.titleBarPosts.setTitleBarListener(this@ProductListFragment)
        // Check if left button needs to be hidden when it opens on bottom nav
        arguments?.let { bundle ->
            try {
                when {
                    // When opened from the bottom navigation, the left button becomes the menu
                    // button if the activity has a menu, and is hidden otherwise. Without that
                    // flag the title bar keeps its default left button.
                    bundle.containsKey("fromBottom") && bundle.getBoolean("fromBottom") -> {
                        val activity = requireActivity() as HomeActivity
                        if (activity.isMenuEnabled()) {
                            binding.titleBarPosts.setLeftButton(AMSTitleBar.LeftButton.MENU)
                        } else {
                            binding.titleBarPosts.setLeftButton(AMSTitleBar.LeftButton.NONE)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // An exception anywhere in this block skips its remaining steps, including the order and
        // sort setup, but the list still loads below with whatever queryParams already holds.
        try {
            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            val config = ApiData.instance!!.getSettingsData(
                requireContext()
            )
            if (config != null) {
                val reviewsStatus =
                    config.filter { it.id == "woocommerce_enable_review_rating" }
                val stockCheck =
                    config.filter { it.id == "woocommerce_hide_out_of_stock_items" }

                // When the store hides out-of-stock items ("yes"), the request asks only for
                // products in stock.
                if (stockCheck.isNotEmpty() && stockCheck[0].value == "yes") {
                    queryParams["stock_status"] = "instock"
                }
                // A review-rating setting of "yes" sets the view model's hasActiveFilter.
                if (reviewsStatus.isNotEmpty() && reviewsStatus[0].value == "yes") {
                    viewModel.hasActiveFilter = true
                }
            }


            // sortKey and searchQuery both start from the same argument; applySearchQuery later
            // rebuilds searchQuery as sortKey plus the typed query.
            viewModel.sortKey = arguments?.getString("product_url").toString()
            viewModel.searchQuery = arguments?.getString("product_url").toString()

            binding.titleBarPosts.setTitleBarHeading(arguments?.getString("productListTitle").toString())
            // The result arrives later through filterListLiveData, which the observer below
            // handles.
            viewModel.getFilterList(arguments?.getString("filter_url").toString())

            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            // The store's default catalog order is used only when the arguments give no order or
            // order_by.
            val (defaultOrderBy, defaultOrder) = ShopUtils.getDefaultCatalogOrder(
                ApiData.instance!!.getSettingsData(
                    requireContext()
                )
            )

            queryParams["order"] = arguments?.getString("order") ?: defaultOrder
            queryParams["orderby"] = arguments?.getString("order_by") ?: defaultOrderBy

            // The same effective values are given to the shared sort state, so it starts out
            // matching the first request.
            getFilterViewModel().setInitialSortParams(
                order = arguments?.getString("order") ?: defaultOrder,
                orderby = arguments?.getString("order_by") ?: defaultOrderBy
            )

        } catch (e: Exception) {
            e.printStackTrace()
        }


        // Grid layout only when product_view_style is exactly "grid"; any other value, or missing
        // data, gives the list layout.
        binding.postView.setGridView(defaultData?.theme?.app_settings?.product_settings?.product_view_style == "grid")

        // Hidden unless the setting is exactly 1, so missing data hides the filter; sortHidden
        // below follows the same rule.
        filterHidden =
            !(defaultData?.theme?.app_settings?.product_settings?.show_filter_on_listing_page == 1)

        sortHidden =
            !(defaultData?.theme?.app_settings?.product_settings?.show_sort_on_listing_page == 1)


        binding.postView.setFilterSortHidden(filterHidden, sortHidden)

        loadProductData()

        // On success, the store's filter groups replace filters and filterGroups.
        viewModel.filterListLiveData.observe(viewLifecycleOwner) { result ->
            hasLoadedData = when (result) {
                is Resource.Success -> {
                    // Null data becomes an empty list and null entries are dropped before both
                    // filters and filterGroups are replaced.
                    val filterResponses = result.data.orEmpty().filterNotNull()
                    getFilterViewModel().filters.value = filterResponses
                    getFilterViewModel().filterGroups.value = filterResponses.toFilterItems()
                    true
                }

                is Resource.Failure -> {
                    // A failure sets the flag back to false, so openFilter ignores taps until a
                    // later success.
                    false
                }

            }
        }
        // Search is added before cart, and the buttons are set only when product settings exist.
        val out = arrayListOf<AMSTitleBar.RightButton>()
        defaultData?.theme?.app_settings?.product_settings?.let { productSettings ->
            if (productSettings.show_product_search_bool == 1) {
                searchEnabled = true
                out.add(AMSTitleBar.RightButton.SEARCH)
            }

            if (productSettings.enable_cart_badge == 1) {
                out.add(AMSTitleBar.RightButton.CART)
            }

            binding.titleBarPosts.setRightButton(out)
        }


        // LiveData replays its current value on observe. If a sort is already set, this reloads
        // once more right after the initial load. The Triple is (order, orderby, sort chosen).
        getFilterViewModel().selectedSort.observe(viewLifecycleOwner) { pair ->
            queryParams["order"] = pair.first
            queryParams["orderby"] = pair.second
            getFilterViewModel().isSortVisible = pair.third
            // Updates the highlight of the filter and sort buttons; a null visibility counts as
            // not selected.
            binding.postView.setFilterSortSelected(getFilterViewModel().isSortVisible ?: false, getFilterViewModel().isFilterVisible ?: false)
            loadProductData()
        }

        // Each filter change applies the query, which reloads, and then replaces the displayed
        // filter groups with the chosen ones.
        getFilterViewModel().selectedFilters.observe(viewLifecycleOwner) { (query, filters) ->
            applySearchQuery(query)
            getFilterViewModel().filterGroups.value = filters
        }

        getFilterViewModel().searchQuery.observe(viewLifecycleOwner) { query ->
            applySearchQuery(query)
        }

        val adImplementationVersion = defaultData?.theme?.app_monetization?.implementation_version
        // Ads through AdHelper run only when the monetization version is empty or "1".
        if (adImplementationVersion.isNullOrEmpty() || adImplementationVersion == "1") {
            try {
                val toggle = defaultData?.theme?.app_monetization?.android?.product_list_page_toggle
                // Example: toggle 1 with a first ad unit whose id is non-empty shows a banner,
                // while toggle 0 or no toggle shows nothing.
                val isToggleZero = toggle?.let { it.toInt() == 0 } ?: true // Assume true if null
                if (!isToggleZero && defaultData?.theme?.app_monetization?.android?.product_lists_page_ads != null) {
                    // Only the first configured ad unit is used, together with its own ad
                    // position.
                    if (defaultData?.theme?.app_monetization?.android?.product_lists_page_ads?.size!! > 0 && defaultData.theme?.app_monetization?.android?.product_lists_page_ads?.get(
                            0
                        )?.ad_unit_id.isNullOrEmpty().not()
                    ) {
                        defaultData.theme?.app_monetization?.android?.product_lists_page_ads!![0]?.let {
                            AdHelper.getBannerAds(
                                requireActivity(),
                                it.ad_unit_id,
                                it.ad_position,
                                binding.adView,
                                binding.adViewBottom
                            ) {}
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Sets the badge from the stored cart once the screen is built.
        updateCartBadge()

    }

    // Opens the clicked product when exactly one loaded product matches it
    fun onItemSelected(productItem: ProductItem) {
        // ProductItem ids are strings, so each loaded product's id is compared in its string form.
        val productItems = loadedProducts
            .filter { it -> it.id.toString() == productItem.id }
        if (productItems.isNotEmpty() && productItems.size == 1) {
            openProduct(productItems[0], productItem.id?.toInt()!!)

        }
    }

    /**
     * Converts filter responses into filter items holding their values as children.
     * A response whose values cannot be read is left out.
     */
    private fun List<FilterResponse>.toFilterItems(): ArrayList<FilterItem> {
        val filterItems = ArrayList<FilterItem>()
        for (filterResponse in this) {
            val filterItem = FilterItem()
            filterItem.id = filterResponse.id
            filterItem.label = filterResponse.label
            val children = ArrayList<FilterItem>()
            // Children are collected first and the group is added only after all its values are
            // read, so a failure drops the whole group rather than keeping part of it.
            try {
                for (value in filterResponse.values) {
                    val child = FilterItem()
                    child.label = value.label
                    // The term id becomes the child's id as text.
                    child.id = value.term_id.toString()
                    children.add(child)
                }
                filterItem.children = children
                filterItems.add(filterItem)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return filterItems
    }

    // Products received by the list so far
    private val loadedProducts = mutableListOf<Value>()


    /**
     * Becomes true once onProductsLoaded is called.
     */
    private val loadCompleteState = mutableStateOf(false)

    /**
     * Sends each PagingData emission to postView's list display.
     */
    inner class ListDataCollector : FlowCollector<PagingData<ProductItem>> {
        override suspend fun emit(value: PagingData<ProductItem>) {
            binding.postView.submitListData(value)
        }
    }

    /**
     * Sends each PagingData emission to postView's grid display.
     */
    inner class GridDataCollector : FlowCollector<PagingData<ProductItem>> {
        override suspend fun emit(value: PagingData<ProductItem>) {
            binding.postView.submitGridData(value)
        }
    }

    /**
     * Both stay hidden until onViewCreated reads the product settings.
     */
    private var filterHidden = true
    private var sortHidden = true
    /**
     * Called by the view model through listener when loading completes.
     */
    override fun onProductsLoaded(items: List<ProductItem>?) {
        loadCompleteState.value = true
    }

    override fun onProductsReceived(products: List<Value>?) {
        // Appends each received batch, so across pages the list holds every product since the last
        // clear; a null batch adds nothing.
        loadedProducts.addAll(products ?: emptyList())
    }

    /**
     * Hides the progress bar that applySearchQuery shows.
     */
    override fun hideProgress() {
        binding.progressBar.visibility = View.GONE
    }

    /**
     * Lets the view model empty the matching list, for example before fresh data arrives.
     */
    override fun clearProducts() {
        loadedProducts.clear()
    }

    /**
     * An empty query resets searchQuery to sortKey and clears the filter highlight. Otherwise the
     * text is appended, e.g. sortKey + "shoes". Either way the list reloads.
     */
    private fun applySearchQuery(query: String) {
        // The bar stays visible until the view model calls hideProgress.
        binding.progressBar.visibility = View.VISIBLE
        if (query == "") {
            getFilterViewModel().isFilterVisible = false
            viewModel.searchQuery = viewModel.sortKey
        } else {
            getFilterViewModel().isFilterVisible = true
            viewModel.searchQuery = viewModel.sortKey + query
        }

        binding.postView.setFilterSortSelected(getFilterViewModel().isSortVisible, getFilterViewModel().isFilterVisible)
        loadProductData()
    }

    /**
     * Does nothing until the filter list has loaded successfully.
     */
    override fun openFilter() {
        if (hasLoadedData) {
            navigateTo(ProductFilterFragment())
        }
    }

    /**
     * Turns the dialog label back into a sort key through sortKeyMap, which showSortDialog filled.
     * Every key is descending except "priceAsc": for example "Price low to high" gives ("asc",
     * "price") and "Latest" gives ("desc", "date"). The new value triggers the selectedSort
     * observer in onViewCreated, which updates queryParams and reloads.
     */
    override fun onSortSelected(name: String) {
        var orderby = sortKeyMap[name].toString()

        var order = "desc"
        // "priceAsc" stands for sorting by price in ascending order
        if (orderby == "priceAsc") {
            orderby = "price"
            order = "asc"
        }
        getFilterViewModel().selectedSort.value = Triple(order, orderby, true)
    }

    override fun onSortDismissed() {

    }

    /**
     * Left button handling comes from the shared base helper.
     */
    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
        handleLeftButtonClick(button, this)
    }

    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        val defaultData: DefaultData = ApiData.instance!!.getDefaultData(requireContext())

        // Re-reads the setting at click time: 1 opens product search, and anything else opens post
        // search.
        searchEnabled = defaultData.theme?.app_settings?.product_settings?.show_product_search_bool?.toInt() == 1
        when (button) {
            AMSTitleBar.RightButton.SEARCH -> {
                val searchFragment = SearchFragment().apply {
                    arguments = Bundle().apply {
                        putBoolean("fromSearch", true)
                        when (searchEnabled) {
                            true -> putBoolean("search_product", true)
                            false -> putBoolean("search_post", true)
                        }
                    }

                }
                navigateTo(searchFragment)
            }

            AMSTitleBar.RightButton.CART -> {
                // Opens the cart screen.
                navigateTo(CartFragment())
            }

            else -> {}
        }
    }

    /**
     * With inCart true, the stored cart is edited. A quantity of 0 removes the entry, a product
     * already in the cart gets its quantity updated, and a new product is built into a
     * CartProductItem and added. With inCart false, the product opens when exactly one loaded
     * product matches. The inCart path expects at least one match in loadedProducts, since it
     * reads the first one.
     */
    override fun onItemCartChanged(productItem: ProductItem, inCart: Boolean, quantity: Int) {
        val productItems = loadedProducts
            .filter { it -> it.id.toString() == productItem.id }

        if(inCart){
            val item = productItems[0]
            // Get if the product exists in the cartlist
            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            // -1 when the product is not in the stored cart.
            val productIndex = ApiData.instance!!.getCartItems(requireContext()).indexOfFirst {
                it.value?.id == item.id
            }
            if (quantity == 0) {
                if (ApiData.instance == null) {
                    ApiData.instance = ApiData()
                }
                ApiData.instance!!.removeCartItem(productIndex, requireContext())
            } else {
                // An existing entry keeps its fields and only its quantity changes, found by
                // product id.
                if (productIndex >= 0) {
                    // If it exists, update quantity
                    if (ApiData.instance == null) {
                        ApiData.instance = ApiData()
                    }
                    ApiData.instance!!.updateCartQuantity(item.id, requireContext(), quantity.toString())

                } else {
                    val cartItem = CartProductItem()
                    if (ApiData.instance == null) {
                        ApiData.instance = ApiData()
                    }
                    val defaultData: DefaultData = ApiData.instance!!.getDefaultData(requireContext())
                    // The pair's second value is the price shown. Its first value becomes the old
                    // price unless it is empty: ("12", "10") gives price 10 and old price 12, and
                    // ("", "10") gives 10 for both.
                    val price = ShopUtils.getDisplayPrices(item, defaultData)
                    cartItem.name = item.name.toString()
                    cartItem.price = price.second
                    cartItem.oldPrice =
                        when (price.first.isNullOrEmpty()) {
                            true -> {
                                price.second
                            }

                            false -> {
                                price.first
                            }
                        }


                    cartItem.quantity = quantity.toString()
                    // Uses the first image's medium size, or an empty string when the product has
                    // no images.
                    cartItem.imageUrl =
                        when (item.images.isNullOrEmpty()) {
                            true -> {
                                ""
                            }

                            else -> {
                                item.images?.get(0)?.medium ?: ""
                            }
                        }

                    cartItem.id = item.id
                    cartItem.points = 0
                    // The product is stored both as value and as originalProduct; the cart lookup
                    // above matches entries through value's id.
                    cartItem.stockStatus = item.stock_status
                    cartItem.value = item
                    cartItem.onSale = item.on_sale
                    cartItem.originalProduct = item
                    if (ApiData.instance == null) {
                        ApiData.instance = ApiData()
                    }
                    ApiData.instance!!.addToCart(
                        requireContext(),
                        cartItem
                    )
                }
            }
            // Refreshes the badge after any add, update or remove.
            updateCartBadge()
            // Earlier observers are removed first, so repeated cart changes do not stack observers
            // on isInCart.
            detailViewModel.isInCart.removeObservers(viewLifecycleOwner)
            detailViewModel.isInCart.observe(viewLifecycleOwner, CartBadgeObserver(this@ProductListFragment))
            cartViewModel.isCartEmpty.value = true
        } else{
            if (productItems.isNotEmpty() && productItems.size == 1) {
                openProduct(productItems[0], productItem.id?.toInt()!!)

            }
        }

    }


    // Add class level property to store mapping for sort option keys
    private var sortKeyMap: HashMap<String, String> = hashMapOf()
    private val sortOptions = SortOptionList()
    /**
     * Builds the sort dialog from the labels in the store's catalog order setting. Each non-empty
     * label becomes an option with a fixed key: 0 price ascending, 1 date, 2 rating, 3 popularity,
     * 4 menu order, 5 price descending. Each label is also recorded in sortKeyMap for
     * onSortSelected, and the option matching the current sort is marked selected. Missing labels
     * are skipped.
     */
    override fun showSortDialog() {
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        val data = ApiData.instance!!.getSettingsData(requireContext())

        // Currently selected sort field and direction, filled by the observer below
        val selectedOrderBy = Ref.ObjectRef<String>().apply { element = "" }
        // Ref holders let the observer class write the current sort values back into this method.
        val selectedSortOrder = Ref.ObjectRef<String>().apply { element = "" }

        // Reset the sort map to ensure we have fresh mappings
        sortKeyMap = hashMapOf()


        // LiveData delivers the current sort to a new observer when the view is started. That
        // fills selectedOrderBy and selectedSortOrder before isSelected is computed below, and the
        // observer is removed again.
        val sortChangeObserver = SortChangeObserver(selectedOrderBy, selectedSortOrder)
        getFilterViewModel().selectedSort.observe(viewLifecycleOwner, sortChangeObserver)
        getFilterViewModel().selectedSort.removeObserver(sortChangeObserver)
        val newOpt = arrayListOf<SortOption>()



        data?.let {
            // Only the catalog order entry is used; the break below stops at the first one found.
            for (i in 0 until it.size) {
                when (it.get(i).id) {
                    "woocommerce_default_catalog_orderby" -> {


                        if (it.get(i).options.price.isNullOrEmpty().not()) {
                            newOpt.add(
                                SortOption(
                                    key = 0,
                                    value = it.get(i).options.price.toString(),
                                    isSelected = (selectedOrderBy.element.isNotEmpty() && selectedOrderBy.element == "price" && selectedSortOrder.element == "asc"),
                                )
                            )
                            sortKeyMap[it.get(i).options.price.toString()] = "priceAsc"
                        }
                        if (it.get(i).options.date.isNullOrEmpty().not()) {
                            newOpt.add(
                                SortOption(
                                    key = 1,
                                    value = it.get(i).options.date.toString(),
                                    isSelected = (selectedOrderBy.element.isNotEmpty() && selectedOrderBy.element == "date"),
                                )
                            )
                            sortKeyMap[it.get(i).options.date.toString()] = "date"
                        }
                        if (it.get(i).options.rating.isNullOrEmpty().not()) {
                            newOpt.add(
                                SortOption(
                                    key = 2,
                                    value = it.get(i).options.rating.toString(),
                                    isSelected = (selectedOrderBy.element.isNotEmpty() && selectedOrderBy.element == "rating"),
                                )
                            )
                            sortKeyMap[it.get(i).options.rating.toString()] = "rating"
                        }

                        if (it.get(i).options.popularity.isNullOrEmpty().not()) {
                            newOpt.add(
                                SortOption(
                                    key = 3,
                                    value = it.get(i).options.popularity.toString(),
                                    isSelected = (selectedOrderBy.element.isNotEmpty() && selectedOrderBy.element == "popularity"),
                                )
                            )
                            sortKeyMap[it.get(i).options.popularity.toString()] = "popularity"
                        }
                        if (it.get(i).options.menu_order.isNullOrEmpty().not()) {
                            newOpt.add(
                                SortOption(
                                    key = 4,
                                    value = it.get(i).options.menu_order.toString(),
                                    isSelected = (selectedOrderBy.element.isNotEmpty() && selectedOrderBy.element == "menu_order"),
                                )
                            )
                            sortKeyMap[it.get(i).options.menu_order.toString()] = "menu_order"
                        }
                        if (it.get(i).options.price_desc.isNullOrEmpty().not()) {
                            newOpt.add(
                                SortOption(
                                    key = 5,
                                    value = it.get(i).options.price_desc.toString(),
                                    isSelected = (selectedOrderBy.element.isNotEmpty() && selectedOrderBy.element == "price" && selectedSortOrder.element == "desc"),
                                )
                            )
                            // The descending price label maps to plain "price", which
                            // onSortSelected pairs with "desc".
                            sortKeyMap[it.get(i).options.price_desc.toString()] = "price"
                        }


                        break

                    }
                }
            }
        }

        // The shared sortOptions holder gets a snapshot of this call's options.
        val copiedSort = newOpt.toList()
        sortOptions.options = copiedSort
        val sortDialog = SortDialogFragment()
        sortDialog.sortOptions = sortOptions

        // Without any configured option, a fixed list of four labels is shown instead, each
        // mapped in sortKeyMap like the store's own labels.
        if (sortOptions.options.isNullOrEmpty()) {
            // The fallback list gets a new holder, so the shared sortOptions keeps the empty list
            // built above.
            sortDialog.sortOptions = SortOptionList()
            val defaultSort = arrayListOf<SortOption>()
            defaultSort.add(
                SortOption(
                    key = 0,
                    value = "Latest",
                    isSelected = false,
                )
            )
            defaultSort.add(
                SortOption(
                    key = 1,
                    value = "Latest",
                    isSelected = false,
                )
            )
            defaultSort.add(
                SortOption(
                    key = 2,
                    value = "Price low to high",
                    isSelected = false,
                )
            )
            defaultSort.add(
                SortOption(
                    key = 3,
                    value = "Price high to low",
                    isSelected = false,
                )
            )
            sortKeyMap["Latest"] = "date"
            sortKeyMap["Price low to high"] = "priceAsc"
            sortKeyMap["Price high to low"] = "price"
            val defSort = defaultSort.toList()
            sortDialog.sortOptions?.options = defSort
        }

        // The dialog's optionMap is keyed by option key; the keys are distinct in both the store
        // and fallback lists.
        if (sortDialog.sortOptions?.options.isNullOrEmpty().not()) {

            val sortList = sortDialog.sortOptions?.options

            sortList?.forEach { option ->
                sortDialog.optionMap[option.key] = option
            }
        }
        // The dialog reports a choice through onSortSelected and a dismissal through
        // onSortDismissed.
        sortDialog.listener = this
        // Shown on the activity's fragment manager.
        sortDialog.show(requireActivity().supportFragmentManager, sortDialog.tag)
    }

    // Observer to track sort changes
    private class SortChangeObserver(
        private val selectedOrderBy: Ref.ObjectRef<String>,
        private val selectedSortOrder: Ref.ObjectRef<String>
    ) : Observer<Triple<String, String, Boolean>> {
        /**
         * The Triple is (order, orderby, sort chosen), matching the one built in
         * onSortSelected.
         */
        override fun onChanged(t: Triple<String, String, Boolean>) {
            // Copies orderby and order; the third value is not needed here.
            selectedOrderBy.element = t.second
            selectedSortOrder.element = t.first
        }
    }
}
