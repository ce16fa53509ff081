/*
 * Handles a tap on a recently viewed product in the cart. It stores the product as the current
 * one, builds its page through HomeActivity and opens it, and does nothing if no page can be
 * built.
 */
package app.ui

import com.galnozo.wtm.network.ApiData
import com.galnozo.wtm.network.models.asyncDashboard.Value
import com.galnozo.wtm.ui.activities.HomeActivity

/**
 * Opens a recently viewed product from the cart: it becomes the selected product and its product
 * page opens on top of the cart.
 */
class RecentProductListener(private val fragment: CartFragment) {
    fun onProductClick(product: Value) {
        ApiData.getInstance().setProductDetails(fragment.requireContext(), product, "")
        val page = (fragment.requireActivity() as HomeActivity).buildProductFragment(product.id) ?: return
        fragment.navigateTo(page)
    }
}
