package paging

import android.content.Context
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import app.listeners.FilterListener
import app.network.RemoteDataSource
import app.repository.ProductListRepository
import app.ui.listeners.ProductItem
import com.galnozo.wtm.TestStore
import com.galnozo.wtm.network.ApiData
import com.galnozo.wtm.network.models.asyncDashboard.Value
import com.galnozo.wtm.network.models.cart.CartProductItem
import com.galnozo.wtm.network.models.defaultData.DefaultData
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import shopserver.ShopServer

@RunWith(RobolectricTestRunner::class)
class ProductPagingSourceTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val api = RemoteDataSource().buildApi()
    private lateinit var server: ShopServer
    private lateinit var defaultData: DefaultData

    /** The list controller, with the store's stock format set to show low stock counts. */
    private val controller = object : FilterListener {
        val received = ArrayList<Value>()
        var loaded: List<ProductItem>? = null
        override fun getStockFormatPair() = Pair("low_amount", context)
        // Adds rather than replaces, so received holds every page passed in until clearProducts
        // empties it.
        override fun onProductsReceived(products: List<Value>?) { received.addAll(products.orEmpty()) }
        override fun onProductsLoaded(items: List<ProductItem>?) { loaded = items }
        override fun clearProducts() { received.clear() }
    }

    @Before
    fun setUp() {
        server = TestStore.startServer()
        runBlocking {
            defaultData = api.getDefaultData(server.url() + "default_data", HashMap())
            // Saved before any load, the way the app holds them after its start.
            ApiData.getInstance().saveDefaultData(context, defaultData)
            ApiData.getInstance().saveSettingsData(context, api.getAppSettings(server.url() + "settings", HashMap()))
        }
    }

    @After
    fun tearDown() = server.stop()

    private fun load(url: String, key: Int?): LoadResult<Int, ProductItem> {
        val source = ProductPagingSource(ProductListRepository(api), url, HashMap(), defaultData, controller, true)
        return runBlocking {
            // Refresh with a null key asks for the first page, and Append asks for the page given
            // by key. 20 is the load size, and false turns placeholders off.
            source.load(if (key == null) LoadParams.Refresh(null, 20, false) else LoadParams.Append(key, 20, false))
        }
    }

    @Test
    fun firstPageOfTheStoresTwelveProductsIsTheLast() {
        // Puts product 5 in the cart with quantity 2 before loading, so the rows must carry cart
        // state from ApiData.
        ApiData.getInstance().addToCart(context, CartProductItem(id = 5, quantity = "2"))
        val page = load(defaultData.api_version_info!!.api_ams_wc_get_products!!.apiUrl!!, null) as LoadResult.Page
        assertEquals(12, page.data.size)
        assertNull(page.prevKey)
        // Twelve is fewer than the load size of 20, so the first page is also the last and has
        // neither a previous nor a next key.
        assertNull(page.nextKey)
        assertEquals(page.data, controller.loaded)
        // The raw products handed to the listener must match the rows one for one and in order.
        // Row ids are strings, hence toString.
        assertEquals(page.data.map { it.id }, controller.received.map { it.id.toString() })

        val byName = page.data.associateBy { it.name }
        val mug = byName.getValue("Enamel Camp Mug")
        // The percentage follows from the prices: (12.50 - 9.99) × 100 / 12.50 = 20.08, which
        // rounds to 20.
        assertEquals(listOf("$12.50", "$9.99", "20"), listOf(mug.price, mug.salePrice, mug.discountPercentage))
        assertEquals("$24.00", byName.getValue("Cedar Cutting Board").salePrice)
        val pen = byName.getValue("Fountain Pen")
        // With low_amount as the stock format, a product low on stock shows its count.
        assertEquals("Only 4 left in stock", pen.stockStatus)
        assertTrue(pen.isStockAvailable)
        val towels = byName.getValue("Linen Tea Towel Set")
        assertEquals("Out of stock", towels.stockStatus)
        assertFalse(towels.isStockAvailable)
        val notebook = byName.getValue("Dot Grid Notebook")
        assertEquals("In stock", notebook.stockStatus)
        // Dot Grid Notebook is product 5, added to the cart above, so its row reports the cart's
        // quantity of 2.
        assertTrue(notebook.isInCart)
        assertEquals(2, notebook.cartQuantity)
    }

    @Test
    fun aFullPageOfTwentyHasANextPage() {
        // A store of 21 products: the seed's and a copy of each simple product.
        val bigStore = TestStore.startServer { seed ->
            val products = seed.getAsJsonArray("products")
            // map copies the array's items into a list before anything is added, so the array is
            // not changed while it is being iterated. The copies take ids 200 above their
            // originals. The 9 simple products among the 12 bring the total to 21.
            products.map { it.asJsonObject }.filter { it["type"].asString == "simple" }.forEach {
                products.add(it.deepCopy().apply { addProperty("id", 200 + it["id"].asInt) })
            }
        }
        try {
            val first = load(bigStore.url() + "products", null) as LoadResult.Page
            assertEquals(20, first.data.size)
            // A full page of 20 gets the next key 2, one past the page asked for.
            assertEquals(2, first.nextKey)
            val second = load(bigStore.url() + "products", 2) as LoadResult.Page
            assertEquals(1, second.data.size)
            assertEquals(1, second.prevKey)
            // The second page holds only the 21st product. Its prevKey is one less than the key
            // asked for, and a page shorter than 20 ends the list.
            assertNull(second.nextKey)
        } finally {
            bigStore.stop()
        }
    }

    @Test
    fun failuresBecomeErrorPages() {
        val answered = load(server.url() + "no_such_list", null) as LoadResult.Error
        assertFalse(answered.throwable is NetworkError)
        assertEquals("Please try again later", answered.throwable.message)

        // The socket is closed at once, so nothing listens on this port, and the failed connection
        // must come out as NetworkError.
        val closedPort = ServerSocket(0).use { it.localPort }
        val unreachable = load("http://127.0.0.1:$closedPort/products", null) as LoadResult.Error
        assertTrue(unreachable.throwable is NetworkError)
    }
}
