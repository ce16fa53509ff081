/*
 * Exercises the product list screen under Robolectric against a fresh shop server per test. It
 * covers opening from the side menu or the bottom bar, paging, search, sorting, filters, the list
 * and grid views and the in-row cart controls. The app is launched inside each test, after any
 * restart of the server with changed products. Helpers find the shown RecyclerView, read items
 * from its paged adapter's snapshot, scroll a row into view to get its holder and read the cart
 * from ApiData. Stored settings and default data are changed through ApiData before opening the
 * list that should read them.
 */
package app.ui

import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.sort.SortDialogFragment
import app.ui.listeners.ProductListAdapter
import app.viewmodel.ProductDetailViewModel
import com.galnozo.wtm.R
import com.galnozo.wtm.TestStore
import com.galnozo.wtm.fingerTap
import com.galnozo.wtm.click
import com.galnozo.wtm.frames
import com.galnozo.wtm.shownTexts
import com.galnozo.wtm.textViews
import com.galnozo.wtm.views
import com.galnozo.wtm.network.ApiData
import com.galnozo.wtm.network.models.cart.CartProductItem
import com.galnozo.wtm.network.models.settings.SettingsData
import com.galnozo.wtm.ui.activities.HomeActivity
import com.google.gson.JsonArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import shopserver.ShopServer

@RunWith(RobolectricTestRunner::class)
class ProductListFragmentTest {
    /**
     * Replaced by restartWithProducts.
     */
    private lateinit var server: ShopServer
    /**
     * Set by launch inside each test.
     */
    private lateinit var activity: HomeActivity

    @Before
    fun startServer() {
        // Only the server starts here, so a test can restart it with other products before
        // launching.
        server = TestStore.startServer()
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun aSideMenuCategoryListsItsProductsWithPriceStockAndBadge() {
        launch()
        // The title bar's menu entry opens the side menu, whose store categories load
        // asynchronously.
        click(activity.findViewById(R.id.ams_title_bar), activity.getString(R.string.menu))
        frames(activity)
        TestStore.idleUntil("the store's menu") { "Shop" in shownTexts(activity.findViewById(R.id.home_side_menu)) }
        click(activity.findViewById(R.id.home_side_menu), "Shop")
        // Shop opens a sub-menu, and its Kitchen entry lists that category.
        click(activity.findViewById(R.id.ams_side_sub_menu), "Kitchen")
        val list = loadedList()
        assertTrue("Kitchen" in shownTexts(list.binding.titleBarPosts))
        // Compared as sets, so the order of the rows does not matter.
        assertEquals(
            setOf("Cedar Cutting Board", "Enamel Camp Mug", "Linen Tea Towel Set", "Stoneware Bowl", "Olive Wood Spoon"),
            items(list).map { it.name }.toSet()
        )

        val mug = row(list, "Enamel Camp Mug")
        assertEquals("$9.99", mug.price.text.toString())
        assertEquals("$12.50", mug.oldPrice.text.toString())
        assertTrue(mug.oldPrice.isShown && mug.oldPrice.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG != 0)
        // 12.50 down to 9.99 is about 20.1% off, shown as 20% off.
        assertEquals("20% off", mug.badge.text.toString())
        assertTrue(mug.badge.isShown)
        assertEquals("40 in stock", mug.stock.text.toString())
        val board = row(list, "Cedar Cutting Board")
        assertEquals("$24.00", board.price.text.toString())
        // A product without a sale shows neither an old price nor a badge.
        assertFalse(board.oldPrice.isShown || board.badge.isShown)
        // The towel set reads as out of stock.
        assertEquals("Out of stock", row(list, "Linen Tea Towel Set").stock.text.toString())

        // The store's filter groups are there for the filter button.
        TestStore.idleUntil("the filter groups") { list.getFilterViewModel().filterGroups.value != null }
        // The groups load for the filter button, Categories first.
        assertEquals("Categories", list.getFilterViewModel().filterGroups.value!!.first().label)
    }

    @Test
    fun scrollingToTheEndLoadsTheNextPage() {
        // A store of 48 products: the seed's and three copies of each.
        restartWithProducts { products ->
            products.map { it.asJsonObject }.toList().forEach { product ->
                (1..3).forEach { products.add(product.deepCopy().apply { addProperty("id", 100 * it + product["id"].asInt) }) }
            }
        }
        // Above, toList copies the original products first, so the array can grow while they are
        // walked; the copies get ids 100, 200 and 300 above each original's.
        launch()
        val list = openFromBottomBar()
        val firstLoad = items(list).size
        // The first load is at least 20 but not all 48.
        assertTrue(firstLoad in 20 until 48)
        // Each scroll to the end waits for the next page, which comes on the network's own time.
        while (items(list).size < 48) {
            val loaded = items(list).size
            // Scrolling to the last adapter position asks for the next page.
            shown(list).scrollToPosition(shown(list).adapter!!.itemCount - 1)
            frames(activity)
            TestStore.idleUntil("the page after $loaded") { items(list).size > loaded }
        }
        // No id comes twice across pages.
        assertEquals(48, items(list).map { it.id }.distinct().size)
        assertEquals(48, items(list).size)
    }

    @Test
    fun firstPageRowsOfAListLongerThanOnePageOpenAndAddTheirProducts() {
        // 18 more Kitchen products: 30 in all, two pages of 20.
        restartWithProducts { products ->
            val board = products.first { it.asJsonObject["id"].asInt == 1 }.asJsonObject
            (1..18).forEach { n -> products.add(board.deepCopy().apply { addProperty("id", 200 + n); addProperty("name", "Kitchen Board $n") }) }
        }
        // The copies of product 1, Kitchen Board 1 to 18, get ids 201 to 218.
        launch()
        val list = openFromBottomBar()
        // Both pages are in before any row is used.
        TestStore.idleUntil("the second page") { items(list).size == 30 }
        // Simple, in-stock products from the first page, whose rows open a page and add straight
        // to the cart.
        val firstPage = items(list).take(20).filter { it.type == "simple" && it.isStockAvailable }
        row(list, firstPage[0].name!!).itemView.performClick()
        TestStore.idleUntil("the product page") { container() is ProductDetailFragment }
        // Item ids are strings, so the selected product's id is compared as text.
        assertEquals(firstPage[0].id, ApiData.getInstance().selectedProductDetails.first!!.id.toString())
        activity.onBackPressedDispatcher.onBackPressed()
        // Back returns to the same list instance with both pages kept.
        TestStore.idleUntil("the list") { container() === list && items(list).size == 30 }
        row(list, firstPage[1].name!!).addButton.performClick()
        // The add button stores quantity 1.
        assertEquals(listOf(firstPage[1].id!!.toInt() to "1"), cart())
    }

    @Test
    fun everySearchOfSeveralInARowEndsWithTheProgressHidden() {
        launch()
        openFromBottomBar()
        // Each word with the number of products it should find; searches that find nothing come
        // between ones that do.
        for ((word, found) in listOf("set" to 2, "zzz" to 0, "mug" to 1, "kayak" to 0, "wool" to 1, "pen" to 1, "tote" to 1, "cup" to 0)) {
            search(word)
            // Read again each round, as a search may bring up another list instance.
            val list = container() as ProductListFragment
            // Every name found contains the word, ignoring case.
            TestStore.idleUntil("the products found for $word") { items(list).size == found && items(list).all { word in it.name.lowercase() } }
            // The rows are in the snapshot before the diff, on a worker thread, ends and they are presented.
            TestStore.idleUntil("the progress hidden after $word") { !list.binding.progressBar.isShown }
        }
    }

    @Test
    fun listAndGridSwitch() {
        launch()
        val list = openFromBottomBar()
        // The store's product_view_style is "grid".
        assertTrue(shown(list).layoutManager is androidx.recyclerview.widget.GridLayoutManager)
        // The list label switches to rows, and the button then offers the grid.
        click(list.binding.postView, activity.getString(R.string.product_list_list))
        frames(activity)
        val rows = shown(list)
        assertFalse(rows.layoutManager is androidx.recyclerview.widget.GridLayoutManager)
        // All 12 products.
        assertEquals(12, rows.adapter!!.itemCount)
        assertTrue(activity.getString(R.string.product_list_grid) in shownTexts(list.binding.postView))
    }

    @Test
    fun sortDialogListsTheStoresOptionsAndAChoiceReloadsInThatOrder() {
        launch()
        val list = openFromBottomBar()
        // Each label with the order and orderby it sends; mapOf keeps this order, so price high to
        // low is chosen last.
        val labels = mapOf(
            "Sort by price: low to high" to ("asc" to "price"),
            "Sort by latest" to ("desc" to "date"),
            "Sort by average rating" to ("desc" to "rating"),
            "Sort by popularity" to ("desc" to "popularity"),
            "Default sorting" to ("desc" to "menu_order"),
            "Sort by price: high to low" to ("desc" to "price")
        )
        for ((label, sent) in labels) {
            click(list.binding.postView, activity.getString(R.string.product_list_sort))
            val dialog = activity.supportFragmentManager.fragments.filterIsInstance<SortDialogFragment>().single()
            // The dialog's first text is its title and is dropped; the rest are the six options.
            assertEquals(labels.keys, shownTexts(dialog.requireView()).drop(1).toSet())
            click(dialog.requireView(), label)
            // Waits for the params and for loading to end before opening the next dialog.
            TestStore.idleUntil("the list sorted by $label") { list.viewModel.filterParams["orderby"] == sent.second && !list.binding.progressBar.isShown }
            assertEquals(sent, list.viewModel.filterParams["order"] to list.viewModel.filterParams["orderby"])
        }
        // The last choice, price high to low, is the list's order and the sort button is marked.
        TestStore.idleUntil("prices high to low") { prices(list).let { it.size == 12 && it == it.sortedDescending() } }
        click(list.binding.postView, activity.getString(R.string.product_list_sort))
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<SortDialogFragment>().single()
        // The dialog marks the current choice.
        assertTrue(textViews(dialog.requireView()).single { it.text == "Sort by price: high to low" }.isSelected)
        click(dialog.requireView(), "Sort by price: low to high")
        // first < last makes sure the prices differ, not only that they are sorted.
        TestStore.idleUntil("prices low to high") { prices(list).let { it.size == 12 && it == it.sorted() && it.first() < it.last() } }
        // The sort button stays marked while a sort is set.
        assertTrue(textViews(list.binding.postView).single { it.text == activity.getString(R.string.product_list_sort) }.isSelected)
    }

    @Test
    fun withoutTheStoresSortOptionsTheFallbackChoicesSortTheList() {
        launch()
        val settings = ApiData.getInstance().getSettingsData(activity)!!
        // Dropping the catalog orderby setting makes the dialog offer its fallback labels.
        ApiData.getInstance().saveSettingsData(activity, SettingsData().apply { addAll(settings.filter { it.id != "woocommerce_default_catalog_orderby" }) })
        val list = openFromBottomBar()
        fun sortBy(label: String, sent: Pair<String, String>) {
            click(list.binding.postView, activity.getString(R.string.product_list_sort))
            click(activity.supportFragmentManager.fragments.filterIsInstance<SortDialogFragment>().single().requireView(), label)
            // Waits until the list sends the expected pair of order and orderby.
            TestStore.idleUntil("the list sorted by $label") { list.viewModel.filterParams["order"] to list.viewModel.filterParams["orderby"] == sent }
        }
        sortBy("Price low to high", "asc" to "price")
        TestStore.idleUntil("prices low to high") { prices(list).let { it.size == 12 && it == it.sorted() && it.first() < it.last() } }
        // With no settings stored at all, the same choices are offered.
        ApiData.getInstance().removeValue(activity, "settings_data")
        sortBy("Price high to low", "desc" to "price")
    }

    @Test
    fun searchFromTheTitleBarListsMatchingProductsAndAnEmptySearchSearchesNothing() {
        launch()
        val list = openFromBottomBar()
        // The filter button is marked while a search narrows the list.
        val filterButton = textViews(list.binding.postView).single { it.text == activity.getString(R.string.product_list_filter) }
        search("mug")
        TestStore.idleUntil("the matching products") { items(list).map { it.name } == listOf("Enamel Camp Mug") }
        assertTrue(filterButton.isSelected)

        // A blank search restores all 12 products and unmarks the button.
        search("  ")
        TestStore.idleUntil("all products again") { items(list).size == 12 }
        assertFalse(filterButton.isSelected)
    }

    @Test
    fun inRowAddPlusAndMinusChangeTheCartAndTheBadge() {
        launch()
        val list = openFromBottomBar()
        val titleBar = list.binding.titleBarPosts
        val pen = row(list, "Fountain Pen")
        pen.addButton.performClick()
        // Product 9 at quantity 1, and the title bar's badge shows 1.
        assertEquals(listOf(9 to "1"), cart())
        assertTrue("1" in shownTexts(titleBar))
        repeat(3) { pen.increaseButton.performClick() }
        assertEquals(listOf(9 to "4"), cart())
        // The store has 4: a fifth shakes the controls and changes nothing.
        pen.increaseButton.performClick()
        assertNotNull(pen.quantityLayout.animation)
        assertEquals("4", pen.quantityText.text.toString())
        assertEquals(listOf(9 to "4"), cart())

        // The list's cart badge observer counts the cart's entries into the list's title bar.
        ApiData.getInstance().addToCart(activity, CartProductItem(id = 5, quantity = "1"))
        // Setting isInCart on the activity's ProductDetailViewModel makes the badge recount: it
        // shows 2 lines, though the quantities add up to 5.
        ViewModelProvider(activity)[ProductDetailViewModel::class.java].isInCart.value = true
        assertTrue("2" in shownTexts(titleBar))

        repeat(4) { pen.decreaseButton.performClick() }
        // Four minuses remove the pen's line, and the row shows its add button again.
        assertEquals(listOf(5 to "1"), cart())
        assertTrue(pen.addButton.isShown && !pen.quantityText.isShown)
        assertTrue("1" in shownTexts(titleBar))
    }

    @Test
    fun aRowOpensTheWebViewForAStoreThatShowsProductsThere() {
        launch()
        val list = openFromBottomBar()
        // Without the web view the row selects the product and opens its page; back returns.
        row(list, "Enamel Camp Mug").itemView.performClick()
        TestStore.idleUntil("the product page") { container() is ProductDetailFragment }
        // The mug, id 2, is the selected product.
        assertEquals(2, ApiData.getInstance().selectedProductDetails.first!!.id)
        activity.onBackPressedDispatcher.onBackPressed()
        TestStore.idleUntil("the list") { container() === list }

        val data = ApiData.getInstance().getDefaultData(activity)
        val settings = data.theme!!.app_settings!!
        // enable_web_view_interface_bool set to 1 makes rows open the web view.
        val webView = settings.product_settings!!.copy(enable_web_view_interface_bool = 1)
        ApiData.getInstance().saveDefaultData(activity, data.copy(theme = data.theme!!.copy(app_settings = settings.copy(product_settings = webView))))
        row(list, "Enamel Camp Mug").itemView.performClick()
        TestStore.idleUntil("the web view") { container() is WebViewFragment }
        // The web view gets the product's URL on the shop server.
        assertEquals(server.url() + "products/2", container()!!.requireArguments().getString("url"))
    }

    @Test
    fun pricesUseTheStoresDecimalSeparator() {
        launch()
        // Commas for decimals and dots for thousands.
        saveSettings("woocommerce_price_decimal_sep" to ",", "woocommerce_price_thousand_sep" to ".")
        val list = openFromBottomBar()
        val mug = row(list, "Enamel Camp Mug")
        // The badge has no price in it, so its text is unchanged.
        assertEquals(listOf("$9,99", "$12,50", "20% off"), listOf(mug.price, mug.oldPrice, mug.badge).map { it.text.toString() })
        val board = row(list, "Cedar Cutting Board")
        assertEquals("$24,00", board.price.text.toString())
        assertFalse(board.oldPrice.isShown || board.badge.isShown)
    }

    @Test
    fun stockTextFollowsTheStoresStockFormat() {
        launch()
        // Each stock format with the pen's stock text; an empty format shows the amount.
        for ((format, penStock) in listOf("no_amount" to "In stock", "low_amount" to "Only 4 left in stock", "" to "4 in stock")) {
            saveSettings("woocommerce_stock_format" to format)
            // The list is reopened each round, after the new setting is saved.
            val list = openFromBottomBar()
            assertEquals(penStock, row(list, "Fountain Pen").stock.text.toString())
            // Out of stock reads the same in every format.
            assertEquals("Out of stock", row(list, "Linen Tea Towel Set").stock.text.toString())
        }
    }

    @Test
    fun theFilterScreenNarrowsTheListAndClearBringsAllBack() {
        launch()
        val list = openFromBottomBar()
        // The filter button needs its groups before it opens the screen.
        TestStore.idleUntil("the filter groups") { list.getFilterViewModel().filterGroups.value != null }
        click(list.binding.postView, activity.getString(R.string.product_list_filter))
        TestStore.idleUntil("the filter screen") { (container() as? ProductFilterFragment)?.view != null }
        frames(activity)
        tapInFilter("Kitchen")
        tapInFilter(activity.getString(R.string.filter_apply))
        // Kitchen narrows the same list instance to its five products.
        TestStore.idleUntil("the narrowed list") { container() === list && items(list).size == 5 }
        assertTrue(items(list).map { it.name }.containsAll(listOf("Cedar Cutting Board", "Enamel Camp Mug")))

        click(list.binding.postView, activity.getString(R.string.product_list_filter))
        TestStore.idleUntil("the filter screen") { (container() as? ProductFilterFragment)?.view != null }
        frames(activity)
        tapInFilter(activity.getString(R.string.clear))
        // Clear brings back all 12.
        TestStore.idleUntil("the whole list") { container() === list && items(list).size == 12 }
    }

    /** A finger's tap on the filter screen's row that shows text. */
    private fun tapInFilter(text: String) {
        // The screen's Compose root is the first child of its ComposeView, and frames then let the
        // tap take effect.
        fingerTap((container() as ProductFilterFragment).binding.filterComposeView.getChildAt(0) as ViewRootForTest, text)
        frames(activity)
    }

    private fun launch() {
        // Each test launches after starting the server it needs.
        activity = TestStore.launchToDashboard()
    }

    private fun container() = activity.supportFragmentManager.findFragmentById(R.id.home_container)

    /** The bottom bar's list, opened anew (from Home when it is open already). */
    private fun openFromBottomBar(): ProductListFragment {
        val before = container()
        // Home is tapped first, so the products tab creates a new list even when one is already
        // shown.
        activity.findViewById<View>(R.id.bottom_home).performClick()
        activity.findViewById<View>(R.id.bottom_products).performClick()
        return loadedList(before)
    }

    /** The list on screen, once its first page is shown, in place of before. */
    private fun loadedList(before: Any? = null): ProductListFragment {
        // A list other than before, with its view created.
        TestStore.idleUntil("the product list") { container().let { it is ProductListFragment && it !== before && it.view != null } }
        val list = container() as ProductListFragment
        // The first page is shown once the progress bar is hidden and items exist.
        TestStore.idleUntil("the first page") { !list.binding.progressBar.isShown && items(list).isNotEmpty() }
        frames(activity)
        return list
    }

    /** The rows shown: the list's or the grid's. */
    private fun shown(list: ProductListFragment): RecyclerView =
        views(list.binding.postView).filterIsInstance<RecyclerView>().single { it.isShown }

    /**
     * Items from the paged adapter's snapshot, which holds the loaded ones.
     */
    private fun items(list: ProductListFragment) = (shown(list).adapter as ProductListAdapter).snapshot().items

    /**
     * Sale prices as numbers, once the dollar sign is dropped; the default settings format them
     * with a dot.
     */
    private fun prices(list: ProductListFragment) = items(list).map { it.salePrice.removePrefix("$").toDouble() }

    /** The row of the product named name, scrolled into view. */
    private fun row(list: ProductListFragment, name: String): ProductListAdapter.ProductViewHolder {
        val rows = shown(list)
        // The holder exists only after the row is scrolled into view and frames run.
        val position = items(list).indexOfFirst { it.name == name }
        rows.scrollToPosition(position)
        frames(activity)
        return rows.findViewHolderForAdapterPosition(position) as ProductListAdapter.ProductViewHolder
    }

    private fun search(word: String) {
        // Search opens from the list's title bar, and submitting returns to a product list.
        click((container() as ProductListFragment).binding.titleBarPosts, activity.getString(R.string.search))
        TestStore.idleUntil("the search screen") { (container() as? SearchFragment)?.view != null }
        val search = container() as SearchFragment
        search.binding.searchText.setText(word)
        search.binding.searchButton.performClick()
        TestStore.idleUntil("back on the list") { container() is ProductListFragment }
    }

    /** Restarts the store on a copy of seed.json whose products are changed. */
    private fun restartWithProducts(change: (JsonArray) -> Unit) {
        // Stops the running server before starting one on the changed products.
        server.stop()
        server = TestStore.startServer { change(it.getAsJsonArray("products")) }
    }

    /**
     * Each cart line as its id and quantity string.
     */
    private fun cart() = ApiData.getInstance().getCartItems(activity).map { it.id to it.quantity }

    /**
     * Replaces the values of stored settings with matching ids; ids that are not stored are not
     * added.
     */
    private fun saveSettings(vararg values: Pair<String, String>) {
        val settings = ApiData.getInstance().getSettingsData(activity)!!
        ApiData.getInstance().saveSettingsData(activity, SettingsData().apply {
            settings.forEach { item -> add(values.toMap()[item.id]?.let { item.copy(value = it) } ?: item) }
        })
    }




}
