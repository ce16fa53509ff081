/*
 * Drives the product page of the home activity end to end under Robolectric, against a shop server
 * started for each test and the app launched to its dashboard. Each test opens a page through the
 * app's own navigation (the bottom bar's list, the dashboard, related rows) and waits with
 * TestStore.idleUntil for the fragment and its data. It then checks the views, or the cart that
 * ApiData stores. The opening helpers below share the activity and server fields and wait for a
 * new fragment instance on top of home_container before returning it, so calls must follow the
 * order the screens really appear in.
 */
package app.ui

import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.recyclerview.widget.RecyclerView
import app.network.Resource
import app.ui.listeners.ProductListAdapter
import com.galnozo.wtm.R
import com.galnozo.wtm.TestStore
import com.galnozo.wtm.texts
import com.galnozo.wtm.click
import com.galnozo.wtm.frames
import com.galnozo.wtm.shownTexts
import com.galnozo.wtm.views
import com.galnozo.wtm.network.ApiData
import com.galnozo.wtm.network.models.asyncDashboard.Attribute
import com.galnozo.wtm.network.models.asyncDashboard.Value
import com.galnozo.wtm.network.models.defaultData.ActivePlugin
import com.galnozo.wtm.network.models.defaultData.ProductSettings
import com.galnozo.wtm.network.models.rewards.RewardsData
import com.galnozo.wtm.network.models.settings.SettingsData
import com.galnozo.wtm.network.models.variations.VariationsData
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import shopserver.ShopServer

@RunWith(RobolectricTestRunner::class)
class ProductDetailFragmentTest {
    /**
     * Replaced in aRelatedProductWithoutImagesGoesIntoTheCart by a server on changed seed data;
     * stopServer stops whichever one is current.
     */
    private lateinit var server: ShopServer
    /**
     * Set by launchToDashboard, so every test begins on the dashboard; the helpers reach
     * home_container and the bottom bar through it.
     */
    private lateinit var activity: HomeActivity

    @Before
    fun startApp() {
        // The server starts first so it is running when the dashboard is launched.
        server = TestStore.startServer()
        activity = TestStore.launchToDashboard()
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun aProductOpensFromTheListAndFromTheDashboardWithItsDetails() {
        // The mug is on sale, so its page shows a new price and the regular price, besides stock,
        // rating, review count and SKU.
        val mug = openFromList("Enamel Camp Mug").binding
        assertEquals("Enamel Camp Mug", mug.tvProductTitle.text.toString())
        assertEquals("$9.99", mug.tvNewPrice.text.toString())
        assertEquals("$12.50", mug.tvOldPrice.text.toString())
        // The named infix and binds tighter than !=, so this checks that the old price is shown
        // and that its paint carries the strike-through bit.
        assertTrue(mug.tvOldPrice.isShown && mug.tvOldPrice.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG != 0)
        assertEquals("40 in stock", mug.tvQuantity.text.toString())
        assertEquals(4f, mug.rbProduct.rating)
        assertEquals("(2)", mug.tvReviewCount.text.toString())
        assertEquals("HL-OUT-002", mug.tvSkuValue.text.toString())
        assertEquals(1, mug.viewPager.adapter!!.itemCount)
        // The descriptions are HTML loaded into web views; Robolectric's shadow records the last
        // loadDataWithBaseURL call, so its data can be searched for the text.
        assertTrue("A light enamel mug" in shadowOf(mug.webShortDescription).lastLoadDataWithBaseURL.data)
        assertTrue("Holds 350 ml" in shadowOf(mug.webLongDescription).lastLoadDataWithBaseURL.data)
        // The additional info block lists each attribute's name followed by its value.
        assertEquals(listOf("Color", "Navy"), shownTexts(mug.llAdditionalInfoContainer))

        // Back pops the page and leaves the list that opened it on top.
        back()
        assertTrue(container() is ProductListFragment)
        activity.findViewById<View>(R.id.bottom_home).performClick()
        // The dashboard's sections arrive asynchronously, so the board's title is awaited before
        // it is tapped.
        TestStore.idleUntil("the dashboard's sections") { "Cedar Cutting Board" in shownTexts(container()!!.requireView()) }
        click(container()!!.requireView(), "Cedar Cutting Board")
        val board = shownPage().binding
        assertEquals("Cedar Cutting Board", board.tvProductTitle.text.toString())
        assertEquals("$24.00", board.tvNewPrice.text.toString())
        // Without a sale price the old price stays hidden.
        assertFalse(board.tvOldPrice.isShown)
        assertEquals("15 in stock", board.tvQuantity.text.toString())
        // The board has two images, one pager page each, which the gallery tests rely on.
        assertEquals(2, board.viewPager.adapter!!.itemCount)
    }

    @Test
    fun theGalleryOpensAtTheTappedImageFollowsASwipeAndCancelOrBackReturns() {
        val board = openFromList("Cedar Cutting Board")
        val bottomBar = activity.findViewById<View>(R.id.home_bottom_bar)
        // Page 1 is selected without animation so that the frames that follow lay out its view
        // holder.
        board.binding.viewPager.setCurrentItem(1, false)
        frames(activity)
        // Tapping the second image opens the gallery on that same image.
        page(board.binding.viewPager, 1).performClick()
        val gallery = shownGallery()
        assertEquals(1, gallery.binding.viewPager.currentItem)
        // There is one thumbnail per image, and only the shown image's thumbnail is selected.
        assertEquals(listOf(false, true), thumbnails(gallery))
        // The bottom bar is hidden while the gallery is on top.
        assertFalse(bottomBar.isShown)

        // A positive fake drag moves towards the previous page; four fifths of the width is past
        // halfway, so the pager settles on 0 and the thumbnail selection follows it.
        gallery.binding.viewPager.apply { beginFakeDrag(); fakeDragBy(width * 0.8f); endFakeDrag() }
        frames(activity)
        assertEquals(0, gallery.binding.viewPager.currentItem)
        assertEquals(listOf(true, false), thumbnails(gallery))

        // Cancel returns to the same page instance and brings the bottom bar back; further down,
        // back does the same.
        gallery.binding.cvCancel.performClick()
        TestStore.idleUntil("the product page") { container() === board }
        assertTrue(bottomBar.isShown)
        page(board.binding.viewPager, 1).performClick()
        shownGallery()
        back()
        assertTrue(container() === board && bottomBar.isShown)
    }

    @Test
    fun theGalleryKeepsTheImagesWhenTheSameImagesComeAgain() {
        val board = openFromList("Cedar Cutting Board")
        page(board.binding.viewPager, 0).performClick()
        val gallery = shownGallery()
        // Posting the list the live data already holds must not reset anything: the gallery keeps
        // two pages and the page's adapter keeps its two items.
        board.detailViewModel.imageLiveData.apply { value = value }
        frames(activity)
        assertEquals(2, gallery.binding.viewPager.adapter!!.itemCount)
        assertEquals(2, board.adapter.items.size)
    }

    @Test
    fun choosingAnAttributeValuePicksItsVariationAndTheOptionListShowsTheOptions() {
        val blanket = openVariable("Wool Picnic Blanket")
        with(blanket.binding) {
            // Before any choice the page shows the default Moss variation at full price, with one
            // attribute row.
            assertEquals(listOf("$59.00", "5 in stock", "Color: Moss"), listOf(tvNewPrice, tvQuantity).map { it.text.toString() } + shownTexts(rvAttributes))
            assertFalse(tvOldPrice.isShown)
        }
        // Rust is the cheaper variation: $49 with $59 as its old price, its own stock and its own
        // single image.
        choose(blanket, "Color: Moss", "Rust", listOf("Moss", "Rust"))
        with(blanket.binding) {
            assertEquals(listOf("$49.00", "$59.00", "3 in stock", "Color: Rust"), listOf(tvNewPrice, tvOldPrice, tvQuantity).map { it.text.toString() } + shownTexts(rvAttributes))
            assertTrue(blanket.adapter.items.single().src!!.endsWith("p4b.png"))
            // Rust is added and the sheet closed, so one line is in the cart before Moss is chosen
            // and added.
            btnAddCart.performClick()
            bottomView.ivClose.performClick()
        }
        choose(blanket, "Color: Rust", "Moss", listOf("Moss", "Rust"))
        assertEquals("$59.00", blanket.binding.tvNewPrice.text.toString())
        blanket.binding.btnAddCart.performClick()
        // Both lines are the blanket (4), each with its own variation.
        val cart = ApiData.getInstance().getCartItems(activity)
        // Lines follow the order of adding, Rust first; the sale line stores the regular price as
        // oldPrice, and each line stores its attribute text.
        assertEquals(listOf(4 to "102", 4 to "101"), cart.map { it.id to it.variationId })
        assertEquals(listOf("$49.00", "$59.00"), cart.map { it.price })
        assertEquals("$59.00", cart.first().oldPrice)
        assertEquals(listOf("Color: Rust", "Color: Moss"), cart.map { it.attributes })
    }

    @Test
    fun theVariationMatcherTakesTheFirstVariationOfAFullOrPartialChoice() {
        val blanket = openVariable("Wool Picnic Blanket")
        fun variation(id: Int, color: String, size: String) = Value(
            id = id, parent_id = 4, price = "10.00", attributes = listOf(Attribute("Color", options = listOf(color)), Attribute("Size", options = listOf(size)))
        )
        // Three variations of parent 4: 201 Rust/Small, 202 Rust/Large and 203 Moss/Large.
        val variations = VariationsData().apply { addAll(listOf(variation(201, "Rust", "Small"), variation(202, "Rust", "Large"), variation(203, "Moss", "Large"))) }
        // The page's variationsList is set to the same list that prepareVariations receives.
        blanket.variationsList = variations
        // Builds product 4 with one chosen value per attribute (null for none) and lets
        // prepareVariations call the page's matcher at position 0. It returns the id of the
        // product the view model ends up holding.
        fun pick(color: String?, size: String?): Int {
            val product = Value(id = 4, attributes = listOf(Attribute("Color", defaultSelectedValue = color), Attribute("Size", defaultSelectedValue = size)))
            blanket.viewModel.prepareVariations(product, variations) { chosen, maps -> blanket.filterVariationsByAttributes(0, chosen, maps) }
            return blanket.viewModel.product.id
        }
        // Full choices each have exactly one match.
        assertEquals(listOf(202, 203), listOf(pick("Rust", "Large"), pick("Moss", "Large")))
        // A partial choice takes the first match in list order: Rust alone gives 201 before 202,
        // and Large alone gives 202 before 203.
        assertEquals(listOf(201, 202), listOf(pick("Rust", null), pick(null, "Large")))
        // The chosen variation keeps the blanket as its parent.
        assertEquals(4, blanket.viewModel.product.parent_id)
    }

    @Test
    fun theQuantityStepperAndAddToCartStoreTheItemUpdateTheBadgeAndShowTheSheet() {
        val pen = openFromList("Fountain Pen").binding
        // Subtracting at 1 leaves 1; then 1 + 2 - 1 = 2.
        pen.ivSubtractQuantity.performClick()
        assertEquals("1", pen.tvProductQuantity.text.toString())
        repeat(2) { pen.ivAddQuantity.performClick() }
        pen.ivSubtractQuantity.performClick()
        assertEquals("2", pen.tvProductQuantity.text.toString())
        pen.btnAddCart.performClick()
        frames(activity)
        // The stored line is product 9, with its quantity and price stored as strings.
        assertEquals(listOf(Triple(9, "2", "$45.00")), cart())
        // Adding shows the sheet, which offers the cart, and its close button hides it again.
        assertTrue(pen.bottomView.root.isShown)
        assertTrue("VIEW CART" in shownTexts(pen.bottomView.root))
        pen.bottomView.ivClose.performClick()
        assertFalse(pen.bottomView.root.isShown)
        // Scrolled past the add button, the title bar offers the cart with its badge. The window
        // tells the scroll listeners when it draws onto its surface, which the test has not.
        pen.nestedScrollView.scrollTo(0, pen.btnAddCart.bottom + 1)
        // getDeclaredMethod finds the method whatever its visibility, and isAccessible lets invoke
        // call it, so the scroll listeners run as they would after a draw.
        ViewTreeObserver::class.java.getDeclaredMethod("dispatchOnScrollChanged").apply { isAccessible = true }
            .invoke(pen.nestedScrollView.viewTreeObserver)
        // The title bar shows the cart entry with one line as its badge.
        assertEquals(listOf("Cart", "1"), shownTexts(pen.amsTitleBar))

        // With the store's redirect after adding, no sheet: the page goes to the cart instead.
        saveSettings("woocommerce_cart_redirect_after_add" to "yes")
        // Back returns to the list, and openFromList then opens a fresh one.
        back()
        val mug = openFromList("Enamel Camp Mug").binding
        mug.btnAddCart.performClick()
        frames(activity)
        assertFalse(mug.bottomView.root.isShown)
        // The mug goes in at its sale price and quantity 1, and the next line checks that it keeps
        // the regular price as oldPrice.
        assertEquals(Triple(2, "1", "$9.99"), cart().last())
        assertEquals("$12.50", ApiData.getInstance().getCartItems(activity).last().oldPrice)
    }

    @Test
    fun relatedProductsOpenTheirPageAndTheirRowControlsChangeTheCartWithinStock() {
        val notebook = openFromList("Dot Grid Notebook")
        // Related products load after the page itself, so their count is awaited.
        TestStore.idleUntil("the related products") { notebook.binding.rvRelatedProducts.adapter?.itemCount == 2 }
        frames(activity)
        // Each related row shows its name and then its price.
        assertEquals(listOf("Fountain Pen", "$45.00", "Letterpress Cards, Set of 6", "$11.00"), shownTexts(notebook.binding.rvRelatedProducts))
        val pen = related(notebook, "Fountain Pen")
        // Adding turns the row's add icon into a quantity stepper, and three pluses bring it to 4.
        pen.findViewById<View>(R.id.iv_add_to_cart).performClick()
        repeat(3) { pen.findViewById<View>(R.id.iv_plus).performClick() }
        assertEquals(listOf(Triple(9, "4", "$45.00")), cart())
        // The store has 4: a fifth shakes the controls and changes nothing.
        pen.findViewById<View>(R.id.iv_plus).performClick()
        assertNotNull(pen.findViewById<View>(R.id.rl_related_quantity).animation)
        assertEquals("4", pen.findViewById<TextView>(R.id.tv_product_cart_quantity).text.toString())
        // Four minuses empty the cart, and the add icon comes back in place of the stepper.
        repeat(4) { pen.findViewById<View>(R.id.iv_minus).performClick() }
        assertEquals(emptyList<Triple<Int, String, String>>(), cart())
        assertTrue(pen.findViewById<View>(R.id.iv_add_to_cart).isShown)

        // Tapping a related row opens that product's page on top of the notebook's.
        related(notebook, "Letterpress Cards, Set of 6").performClick()
        assertEquals("Letterpress Cards, Set of 6", shownPage(notebook).binding.tvProductTitle.text.toString())
    }

    @Test
    fun aRelatedProductWithoutImagesGoesIntoTheCart() {
        // The default server is replaced by one whose seed gives product 9, the pen, an empty
        // images array; JsonObject.add replaces the member that is already there.
        server.stop()
        server = TestStore.startServer { seed ->
            seed.getAsJsonArray("products").map { it.asJsonObject }.single { it["id"].asInt == 9 }.add("images", JsonArray())
        }
        // The app is launched again after the restart.
        activity = TestStore.launchToDashboard()
        val notebook = openFromList("Dot Grid Notebook")
        TestStore.idleUntil("the related products") { notebook.binding.rvRelatedProducts.adapter?.itemCount == 2 }
        frames(activity)
        // A product with no images still goes in, at quantity 1.
        related(notebook, "Fountain Pen").findViewById<View>(R.id.iv_add_to_cart).performClick()
        assertEquals(listOf(Triple(9, "1", "$45.00")), cart())
    }

    @Test
    fun relatedProductsOfTheCategoryArePagedIntoTheListAndItsRowsWork() {
        // The stored product settings switch related products to the product's category, shown as
        // a paged product list.
        saveProductSettings { it.copy(filter_related_products_by_on_detail_page = "category") }
        val spoon = openFromList("Olive Wood Spoon")
        // The productsView holds a list and a grid; the single shown RecyclerView has the rows, as
        // in openFromList.
        val rows = { views(spoon.binding.productsView).filterIsInstance<RecyclerView>().single { it.isShown } }
        // Kitchen has five products.
        TestStore.idleUntil("the Kitchen products") { rows().adapter!!.itemCount == 5 }
        frames(activity)
        // The row is found in the paged adapter's snapshot and scrolled into view so that its
        // holder exists.
        val position = (rows().adapter as ProductListAdapter).snapshot().items.indexOfFirst { it.name == "Cedar Cutting Board" }
        rows().scrollToPosition(position)
        frames(activity)
        val board = rows().findViewHolderForAdapterPosition(position) as ProductListAdapter.ProductViewHolder
        // The row's add button stores the board, product 1, at $24.00.
        board.addButton.performClick()
        assertEquals(listOf(Triple(1, "1", "$24.00")), cart())
        // Tapping the row opens the board's page over the spoon's.
        board.itemView.performClick()
        assertEquals("Cedar Cutting Board", shownPage(spoon).binding.tvProductTitle.text.toString())
    }

    @Test
    fun settingsWithoutTheSeparatorsShowPricesWithADot() {
        val settings = ApiData.getInstance().getSettingsData(activity)!!
        // Every setting whose id ends in _sep is dropped, so no separators are stored.
        ApiData.getInstance().saveSettingsData(activity, SettingsData().apply { addAll(settings.filter { !it.id.endsWith("_sep") }) })
        val notebook = openFromList("Dot Grid Notebook")
        TestStore.idleUntil("the related products") { notebook.binding.rvRelatedProducts.adapter?.itemCount == 2 }
        frames(activity)
        // Prices still format with a dot and two decimals, on the page and in the related rows.
        assertEquals("$8.00", notebook.binding.tvNewPrice.text.toString())
        assertTrue("$45.00" in shownTexts(related(notebook, "Fountain Pen")))
    }

    @Test
    fun aSaleItemGoesIntoTheCartAtItsSalePriceAndAPlainOneAtItsPrice() {
        val lantern = openFromList("Folding Lantern")
        TestStore.idleUntil("the related products") { lantern.binding.rvRelatedProducts.adapter?.itemCount == 2 }
        frames(activity)
        // From the related rows: the mug, which is on sale, and the bottle, at its plain price.
        related(lantern, "Enamel Camp Mug").findViewById<View>(R.id.iv_add_to_cart).performClick()
        related(lantern, "Trail Water Bottle").findViewById<View>(R.id.iv_add_to_cart).performClick()
        val cart = ApiData.getInstance().getCartItems(activity)
        // Each line is id, price and oldPrice: the sale line keeps its sale and regular prices,
        // and the plain line has its price twice.
        assertEquals(listOf(Triple(2, "$9.99", "$12.50"), Triple(10, "$21.00", "$21.00")), cart.map { Triple(it.id, it.price, it.oldPrice) })
    }

    /** On a phone tall enough to show both reviews under the rating summary. */
    @Test
    @Config(qualifiers = "w360dp-h1000dp")
    fun reviewsShowAllReviewsListThemWithTheRatingAndAWrittenReviewAppears() {
        val board = openFromList("Cedar Cutting Board")
        // The board has two reviews, which average 4.5.
        TestStore.idleUntil("the reviews") { board.binding.rvReviews.adapter?.itemCount == 2 }
        frames(activity)
        assertEquals("4.5", board.binding.tvTotalRating.text.toString())
        // The reviewer names in the order they are laid out.
        assertEquals(listOf("Tobin Reyes", "Ines Marlow"), reviewers(board))

        // See all opens the Compose rating screen; composeTexts returns nothing until it is on
        // top.
        board.binding.clSeeAllReviews.performClick()
        // Compose draws as the clock advances.
        TestStore.idleUntil("all reviews") { frames(activity); "Ines Marlow" in composeTexts() }
        assertTrue(composeTexts().containsAll(listOf("4.5", "2 reviews", "Tobin Reyes", "Heavy and flat, no warping after months.")))
        back()

        board.binding.llWriteReview.performClick()
        TestStore.idleUntil("the review form") { (container() as? AddReviewFragment)?.view != null }
        // The form's rating, name, email and text are filled before submitting, which returns to
        // the same page.
        with((container() as AddReviewFragment).binding) {
            rbAddReview.rating = 3f
            etReviewName.setText("Pia Holm")
            etReviewEmail.setText("pia@example.com")
            etReviewText.setText("Sturdy and easy to clean.")
            btnSubmitReview.performClick()
        }
        // The new review arrives as a third row and is listed first.
        TestStore.idleUntil("the new review") { container() === board && board.binding.rvReviews.adapter?.itemCount == 3 }
        frames(activity)
        assertEquals("Pia Holm", reviewers(board).first())
        assertTrue("Sturdy and easy to clean." in shownTexts(board.binding.rvReviews))
    }

    @Test
    fun pointsShowWithTheStoresPointsPluginByItsRatioAndRounding() {
        val data = ApiData.getInstance().getDefaultData(activity)
        // Marking the points plugin active in the stored default data makes the page show points.
        ApiData.getInstance().saveDefaultData(activity, data.copy(active_plugins = listOf(ActivePlugin("woocommerce-points-and-rewards/woocommerce-points-and-rewards.php"))))
        val board = openFromList("Cedar Cutting Board")
        TestStore.idleUntil("the points") { board.binding.llRewards.isShown }
        // Runs of whitespace in the message are collapsed to single spaces before comparing.
        assertEquals("Buy this and earn 24 Points .", board.binding.tvRewards.text.toString().replace(Regex("\\s+"), " "))

        // The $24.00 board by ratios of points to amount, and the store's rounding.
        fun points(ratio: String, rounding: String): String {
            // Rewards data posted straight into the view model re-renders the message; its
            // template is only the points placeholder, so the text is the number alone.
            board.viewModel.pointsAndRewards.value =
                Resource.Success(RewardsData(ratio, rounding, wc_points_rewards_single_product_message = "{points}"))
            return board.binding.tvRewards.text.toString()
        }
        // For $24.00: 1:1 gives 24; 5:2 gives 24 × 5 / 2 = 60; 1:5 gives 4.8, which round and ceil
        // make 5 and floor makes 4.
        assertEquals(listOf("24", "60", "5", "4", "5"), listOf(points("1:1", "round"), points("5:2", "round"), points("1:5", "round"), points("1:5", "floor"), points("1:5", "ceil")))
    }

    /** The product page of the list's product called name, opened from the bottom bar's list. */
    private fun openFromList(name: String): ProductDetailFragment {
        // Captured so that a list already on top is not mistaken for the one the tap creates.
        val before = container()
        activity.findViewById<View>(R.id.bottom_products).performClick()
        // Waits for a ProductListFragment instance other than before, with its view created.
        TestStore.idleUntil("the product list") { container().let { it is ProductListFragment && it !== before && it.view != null } }
        val list = container() as ProductListFragment
        // The list and the grid are separate RecyclerViews; the one shown holds the rows.
        val rows = { views(list.binding.postView).filterIsInstance<RecyclerView>().single { it.isShown } }
        // The first page has arrived once the progress bar is hidden and there are rows.
        TestStore.idleUntil("the first page") { !list.binding.progressBar.isShown && (rows().adapter?.itemCount ?: 0) > 0 }
        frames(activity)
        // The position comes from the paged adapter's snapshot, which holds every loaded item, not
        // just the rows laid out.
        val position = (rows().adapter as ProductListAdapter).snapshot().items.indexOfFirst { it.name == name }
        // Scrolling and running frames binds the row; before that,
        // findViewHolderForAdapterPosition returns null and the !! fails.
        rows().scrollToPosition(position)
        frames(activity)
        rows().findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // Passing the list makes shownPage wait for the page that replaces it.
        return shownPage(list)
    }

    /**
     * Also waits for the attributes list to get its adapter before the page is used.
     */
    private fun openVariable(name: String) = openFromList(name).also { page ->
        TestStore.idleUntil("the variations") { page.binding.rvAttributes.adapter != null }
        frames(activity)
    }

    /** The product page on top of before, once its product's details have loaded. */
    private fun shownPage(before: Any? = null): ProductDetailFragment {
        // before defaults to null, so then any product page with a view counts.
        TestStore.idleUntil("the product page") { container().let { it is ProductDetailFragment && it !== before && it.view != null } }
        val page = container() as ProductDetailFragment
        // The page is returned only once the view model's productDetails has a value.
        TestStore.idleUntil("the product's details") { page.viewModel.productDetails.value != null }
        frames(activity)
        return page
    }

    private fun shownGallery(): GalleryFragment {
        // Waits for the gallery on top with its view created.
        TestStore.idleUntil("the gallery") { (container() as? GalleryFragment)?.view != null }
        frames(activity)
        return container() as GalleryFragment
    }

    /** Picks option from the option list of the attribute row shown as row, which lists options. */
    private fun choose(page: ProductDetailFragment, row: String, option: String, options: List<String>) {
        // Tapping the attribute row opens the option list on top of the page.
        click(page.binding.rvAttributes, row)
        TestStore.idleUntil("the option list") { (container() as? VariationSelectionFragment)?.view != null }
        frames(activity)
        val list = (container() as VariationSelectionFragment).binding
        // Checks that the list's title shows the attribute being chosen and that the options are
        // listed in order. The selected option must be the row's current value: Color: Moss gives
        // Moss.
        assertTrue(page.choosingAttribute!! in shownTexts(list.titleBar))
        assertEquals(options, shownTexts(list.rvVariations))
        assertEquals(row.substringAfter(": "), views(list.rvVariations).filterIsInstance<TextView>().single { it.isSelected }.text.toString())
        click(list.rvVariations, option)
        // Choosing an option returns to the same page instance.
        TestStore.idleUntil("the product page") { container() === page }
        frames(activity)
    }

    private fun page(pager: View, position: Int) =
        ((pager as ViewGroup).getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(position)!!.itemView

    private fun thumbnails(gallery: GalleryFragment) =
        (0 until gallery.binding.rvAllProductImages.childCount).map { gallery.binding.rvAllProductImages.getChildAt(it).isSelected }

    private fun related(page: ProductDetailFragment, name: String): View =
        views(page.binding.rvRelatedProducts).single { it.parent === page.binding.rvRelatedProducts && name in shownTexts(it) }

    private fun reviewers(page: ProductDetailFragment) =
        views(page.binding.rvReviews).filter { it.id == R.id.tv_reviewer }.map { (it as TextView).text.toString() }

    private fun composeTexts(): List<String> {
        // Empty until the rating screen is on top and its Compose root exists, so idleUntil can
        // poll it. Unmerged semantics give each text node on its own.
        val screen = container() as? ReviewRatingFragment ?: return emptyList()
        val root = screen.binding.composeView.getChildAt(0) as? ViewRootForTest ?: return emptyList()
        return root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
            .flatMap { texts(it) }
    }

    /**
     * Each cart line as its id, quantity and price, the last two as stored strings.
     */
    private fun cart() = ApiData.getInstance().getCartItems(activity).map { Triple(it.id, it.quantity, it.price) }

    /**
     * Rewrites the stored settings with the given values in place of those with matching ids. Ids
     * that are not stored are not added, and for a repeated id the last pair wins.
     */
    private fun saveSettings(vararg values: Pair<String, String>) {
        val settings = ApiData.getInstance().getSettingsData(activity)!!
        ApiData.getInstance().saveSettingsData(activity, SettingsData().apply {
            settings.forEach { item -> add(values.toMap()[item.id]?.let { item.copy(value = it) } ?: item) }
        })
    }

    /**
     * Applies change to the stored product settings and saves the default data back with the
     * result; theme, app_settings and product_settings must be present, or !! throws.
     */
    private fun saveProductSettings(change: (ProductSettings) -> ProductSettings) {
        val data = ApiData.getInstance().getDefaultData(activity)
        val settings = data.theme!!.app_settings!!
        val product = change(settings.product_settings!!)
        ApiData.getInstance().saveDefaultData(activity, data.copy(theme = data.theme!!.copy(app_settings = settings.copy(product_settings = product))))
    }

    private fun back() {
        activity.onBackPressedDispatcher.onBackPressed()
        // Frames let the screen below the popped one show before the next check.
        frames(activity)
    }

    /**
     * The fragment currently in home_container.
     */
    private fun container() = activity.supportFragmentManager.findFragmentById(R.id.home_container)



}
