package app.listeners

import android.content.Context
import app.ui.listeners.ProductItem
import com.galnozo.wtm.network.models.asyncDashboard.Value

/**
 * The product list's controller, which the paging source reports each loaded page to.
 */
interface FilterListener {
    /** The store's "woocommerce_stock_format" setting, and a context to read settings and texts with. */
    fun getStockFormatPair(): Pair<String, Context>

    /** The products of a page, as the store sent them. */
    fun onProductsReceived(products: List<Value>?)

    /** The rows built from those products. */
    fun onProductsLoaded(items: List<ProductItem>?)

    /** Called before a page's products are reported. */
    fun clearProducts()
}
